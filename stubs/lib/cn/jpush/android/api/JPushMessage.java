/*
 * Stand-in for the JPush SDK's operation result (not served): an alias call's sequence, error code
 * and alias.
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class JPushMessage implements Serializable {
    private final int sequence;
    private final int errorCode;
    private final String alias;

    public JPushMessage(int sequence, int errorCode, String alias) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias='" + alias + "'}";
    }
}
