package codec;

import android.util.Base64;

import util2.Base64Util;

/** Base64 without line breaks, bytes in and out: util2's codec, which also decodes bytes. */
public class Base64Codec extends Base64Util {
    private Base64Codec() {
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
