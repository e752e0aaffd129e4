/*
 * Encrypts and decrypts strings with DES/CBC/PKCS5Padding, the shared IV and NO_WRAP Base64 text;
 * decrypt reverses encrypt only when both derive the same first 8 key bytes.
 */
package util2;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {

    /** The key of the login password and the stored id card (as LoginActivity gives it). */
    public static final String encryptKey = "<DES_KEY>";

    /**
     * Used by both methods; one DES block, so ciphertext decrypts only with this same IV.
     */
    private static byte[] IV = new byte[]{0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};

    public static String decrypt(String str, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec zeroIv = new IvParameterSpec(IV);
        // Uses the first 8 UTF-8 key bytes; a shorter key makes SecretKeySpec throw
        // IllegalArgumentException.
        SecretKeySpec key2 = new SecretKeySpec(key.getBytes("UTF-8"), 0, 8, "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // Mode 2 is DECRYPT_MODE; the plaintext bytes are turned into text with the default
        // charset.
        cipher.init(2, key2, zeroIv);
        return new String(cipher.doFinal(Base64Util.decode(str)));
    }

    public static String encrypt(String data, String key) {
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(IV);
            // DESKeySpec takes the first 8 bytes of the default-charset key and throws
            // InvalidKeyException if fewer exist.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // Mode 1 is ENCRYPT_MODE.
            cipher.init(1, secretKey, zeroIv);
            return new String(Base64Util.encode(cipher.doFinal(data.getBytes("UTF-8"))));
        } catch (Exception e) {
            AppLogger.log("--DESUtil--", "encrypt e " + e);
            // Unlike decrypt, failures are logged and the input is returned as is.
            return data;
        }
    }
}
