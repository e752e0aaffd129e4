/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, using a 16-byte UTF-8 key (AES-128) and
 * the fixed iv below. It returns the ciphertext as single-line Base64.
 */
package security

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCipher {
    /**
     * Sixteen bytes, one AES block, as CBC requires.
     */
    private val iv = byteArrayOf(
        0x12.toByte(), 0x34.toByte(), 0x56.toByte(), 0x78.toByte(),
        0x90.toByte(), 0xab.toByte(), 0xcd.toByte(), 0xef.toByte(),
        0x12.toByte(), 0x34.toByte(), 0x56.toByte(), 0x78.toByte(),
        0x90.toByte(), 0xab.toByte(), 0xcd.toByte(), 0xef.toByte())

    /**
     * Padding rounds up to the next 16-byte block: a 5-byte text gives 16 bytes and 24 Base64
     * characters, and a 16-byte text gives 32 bytes and 44 characters.
     */
    fun encrypt(text: String): String {
        val aesKey = SecretKeySpec("YOUR_16BYTE_KEY!".toByteArray(charset("utf-8")), "AES")
        val ivParams = IvParameterSpec(iv)

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivParams)

        return Base64.encodeToString(cipher.doFinal(text.toByteArray(charset("utf-8"))), Base64.NO_WRAP)
    }
}
