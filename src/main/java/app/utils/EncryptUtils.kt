package app.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The photo API's body encoding, used by the app and by the server alike: AES/CBC/PKCS5 under a
 * shared key, carried as Base64 text so an encrypted body can travel in a form field.
 */
object EncryptUtils {

    private const val DEFAULT_KEY = "photoeditor.body"

    private fun cipher(mode: Int, key: String?): Cipher {
        val keyBytes = (key ?: DEFAULT_KEY).toByteArray().copyOf(16)
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(keyBytes))
        }
    }

    @JvmStatic
    fun encrypt(data: ByteArray, key: String?): ByteArray =
        Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data), Base64.NO_WRAP)

    /** Null for null input or for text that is not this encoding. */
    @JvmStatic
    fun decrypt(data: ByteArray?, key: String?): ByteArray? = try {
        data?.let { cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(it, Base64.NO_WRAP)) }
    } catch (e: Exception) {
        null
    }
}
