/*
 * Decrypts each response body unless the request sends the header needEncrypt: n, in which case
 * the response passes through unchanged.
 */
package app.core.http

import app.utils.EncryptUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

/** Decrypts response bodies unless the request carries `needEncrypt: n`. */
object EncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        if (request.header("needEncrypt") != "n") {
            val body = response.body()
            val decryptedBytes = EncryptUtils.decrypt(body?.bytes(), null)
            // If decryption returns null, an empty body replaces it; the original content type is
            // kept.
            val bodyNew = ResponseBody.create(body?.contentType(), decryptedBytes ?: ByteArray(0))
            response = response.newBuilder().body(bodyNew).build()
        }
        return response
    }
}
