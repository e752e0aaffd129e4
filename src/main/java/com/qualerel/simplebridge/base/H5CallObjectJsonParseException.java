/*
 * Unchecked exception for params that could not be turned into an H5CallTObject; it carries an
 * error text and a suggested remedy alongside the cause.
 */
package com.qualerel.simplebridge.base;

public class H5CallObjectJsonParseException extends RuntimeException {

    private  String error;
    private  String solve;

    public  String getError() {
        return error;
    }

    public  String getSolve() {
        return solve;
    }

    public H5CallObjectJsonParseException(Throwable cause, String error, String solve) {
        super(cause);
        this.error = error;
        this.solve = solve;
    }

    /**
     * error and solve stay null with this constructor.
     */
    public H5CallObjectJsonParseException(Throwable cause) {
        super(cause);
    }

}
