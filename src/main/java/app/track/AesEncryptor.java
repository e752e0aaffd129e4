/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, using a key built from a string
 * literal and a constant 16-byte IV, and returns the ciphertext as Base64 text. TrackEventSender
 * uses it to encode each upload payload before it is posted.
 */
package app.track;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    /**
     * The CBC IV must be exactly 16 bytes, the AES block size; the same IV is used on every call,
     * so equal inputs give equal outputs.
     */
    private final static byte[] iv = new byte[]{0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF,
            0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};
    public static String encrypt(String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key is the UTF-8 bytes of the literal; for cipher.init to succeed, an "AES"
        // SecretKeySpec needs 16, 24 or 32 bytes.
        byte[] raw = "PLACEHOLDER_KEY_".getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));
            // NO_WRAP keeps the Base64 output on one line, with no line breaks inserted.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw e;
        }
    }

}
