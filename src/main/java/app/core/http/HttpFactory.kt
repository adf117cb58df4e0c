package app.core.http

import android.util.Log
import app.utils.EncryptUtils
import app.lib.utils.EventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.io.File
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

object HttpFactory {

// ─── Constants ─────────────────────────────────────────────────────────────────

const val CONNECT_TIMEOUT_MS = 12_000L
const val READ_TIMEOUT_MS    = 12_000L

// ─── Shared OkHttp client ───────────────────────────────────────────────────────

val client: OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
    .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
    .addInterceptor(EncryptInterceptor)
    .build()

// ─── Flow-based HTTP helpers ────────────────────────────────────────────────

/**
 * Downloads the response body as bytes.
 * Emits `null` on any error.
 */
fun downloadBytesFlow(url: String): Flow<ByteArray?> = flow {
    val req = Request.Builder()
        .url(url)
        .header("needEncrypt", "n")
        .get()
        .build()
    try {
        val response = client.newCall(req).execute()
        emit(response.use { if (it.isSuccessful) it.body()?.bytes() else null })
    } catch (e: Exception) {
        emit(null)
    }
}.flowOn(Dispatchers.IO)

/**
 * Downloads and returns the raw [ResponseBody].
 * Emits `null` on any error.
 */
fun downloadFileFlow(url: String): Flow<ResponseBody?> = flow {
    val req = Request.Builder()
        .url(url)
        .header("needEncrypt", "n")
        .get()
        .build()
    try {
        val response = client.newCall(req).execute()
        emit(if (response.isSuccessful) response.body() else { response.close(); null })
    } catch (e: Exception) {
        emit(null)
    }
}.flowOn(Dispatchers.IO)

// ─── Blocking helpers ─────────────────────────────────────────────────────────

/**
 * Sends a HEAD request and returns the response headers as a Map.
 * Returns `null` on network error.
 */
fun fetchHeaders(url: String): Map<String, List<String>>? {
    return try {
        val req = Request.Builder()
            .url(url)
            .header("needEncrypt", "n")
            .head()
            .build()
        client.newCall(req).execute().headers().toMultimap()
    } catch (e: Exception) {
        Log.d("aaaa", "head: $e")
        null
    }
}

/**
 * POSTs a JSON string (encrypted via [EncryptUtils]) and returns the raw response String.
 * Must NOT be called on the main thread.
 */
fun postJson(url: String, json: String): String? {
    val body = FormBody.Builder()
        .add("data", String(EncryptUtils.encrypt(json.toByteArray(), null)))
        .build()
    val req = Request.Builder()
        .url(url)
        .post(body)
        .build()
    return try {
        client.newCall(req).execute().use { r -> r.takeIf { it.isSuccessful }?.body()?.string() }
    } catch (e: Exception) {
        null
    }
}

/**
 * Multi-part POST: JSON body + picture files. Returns raw JSON string.
 */
fun postJsonWithFiles(url: String, json: String, paths: List<String>): String? {
    val builder = MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart("data", String(EncryptUtils.encrypt(json.toByteArray(), null)))
    for (path in paths) {
        val file = File(path)
        builder.addFormDataPart(
            "picture", file.name,
            RequestBody.create(HttpURLConnection.guessContentTypeFromName(file.name)?.let { MediaType.parse(it) }, file)
        )
    }
    val req = Request.Builder()
        .url(url)
        .post(builder.build())
        .build()
    return try {
        val response = client.newCall(req).execute()
        val bodyStr = response.body()?.string()
        Log.d("aaaa", "postJsonWithFile: ${response.code()}  $bodyStr")
        bodyStr
    } catch (e: Exception) {
        EventTracker.logError("aaaa", e.message)
        null
    }
}
}
