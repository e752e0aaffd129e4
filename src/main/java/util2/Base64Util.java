/*
 * Wraps Android Base64 with NO_WRAP output and turns null or empty input into an empty result
 * instead of calling the codec.
 */
package util2;

import android.util.Base64;

public class Base64Util {

    public static byte[] decode(String str) {
        // Flag 2 is Base64.NO_WRAP; malformed text makes Base64.decode throw
        // IllegalArgumentException.
        return str != null && str.length() != 0 ? Base64.decode(str, 2) : new byte[0];
    }

    public static byte[] encode(byte[] input) {
        if (input == null) {
            return new byte[0];
        }
        return input.length == 0 ? new byte[0] : Base64.encode(input, Base64.NO_WRAP);
    }

    public static String encodeToString(byte[] input) {
        if (input == null) {
            return "";
        }
        return input.length == 0 ? "" : Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
