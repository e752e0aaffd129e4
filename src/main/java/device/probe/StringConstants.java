/*
 * Sets DEFAULT_MODE to 0 in a static initializer, which also builds a String from hex-decoded
 * bytes and discards it.
 */
package device.probe;

public final class StringConstants {

    public final static int DEFAULT_MODE;
    static {
        DEFAULT_MODE = 0;

        new String(HexUtils.fromHexString("414553"));
    }

}
