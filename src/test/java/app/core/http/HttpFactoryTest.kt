package app.core.http

import app.utils.EncryptUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.PhotoApiBackend
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class HttpFactoryTest {

    @Test
    fun anEncryptedPostComesBackDecryptedThroughTheInterceptor() {
        // The route returns the body it read as the data string of a code-1 envelope; getting page
        // 2 back shows the post went through the interceptor in both directions.
        StandInServer.route("/test/echo") { PhotoApiBackend.reply(JSONObject().put("code", 1).put("data", PhotoApiBackend.readBody(it).toString())) }
        val envelope = JSONObject(HttpFactory.postJson(StandInServer.url("test/echo"), """{"page":2}""")!!)
        assertEquals(1, envelope.getInt("code"))
        assertEquals(2, JSONObject(envelope.getString("data")).getInt("page"))
    }

    @Test
    fun downloadsAndHeadersSkipTheDecryption() {
        // Bytes that start like a PNG signature; an exact array match below shows the body arrives
        // unchanged.
        val image = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 0, 1, 2)
        StandInServer.route("/test/file.png") { MockResponse().setHeader("X-Size", image.size).setBody(Buffer().write(image)) }
        assertArrayEquals(image, runBlocking { HttpFactory.downloadBytesFlow(StandInServer.url("test/file.png")).first() })
        // Header names come back as lower-case keys, and the value is the body size 7 as text.
        assertEquals(listOf("7"), HttpFactory.fetchHeaders(StandInServer.url("test/file.png"))!!["x-size"])
    }

    @Test
    fun aPictureOfATypeThePlatformDoesNotKnowIsUploaded() {
        var sent = ""
        StandInServer.route("/test/upload") { sent = it.body.readUtf8(); PhotoApiBackend.reply(JSONObject().put("code", 1)) }
        // A .heic file; the upload must still carry its filename and contents in the multipart
        // body.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "person.heic").apply { writeText("pixels") }
        val envelope = JSONObject(HttpFactory.postJsonWithFiles(StandInServer.url("test/upload"), "{}", listOf(picture.path))!!)
        assertEquals(1, envelope.getInt("code"))
        assertTrue(sent.contains("filename=\"person.heic\"") && sent.contains("pixels"))
    }

    @Test
    fun textThatIsNotTheEncodingDecryptsToNothing() {
        val sealed = EncryptUtils.encrypt("数据".toByteArray(), null)
        assertEquals("数据", String(EncryptUtils.decrypt(sealed, null)!!))
        // Input that is not Base64 makes decrypt return null rather than throw.
        assertNull(EncryptUtils.decrypt("not base64 !".toByteArray(), null))
    }
}
