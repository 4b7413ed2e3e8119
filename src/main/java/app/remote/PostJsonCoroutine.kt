package app.remote

import continuation.ResumeCallback
import org.json.JSONObject
import vn.galvator.youtuberemote.MainRemoteActivity
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Sends a JSON body by POST and returns the reply parsed as JSON, or null if connecting, writing,
 * reading or parsing fails.
 */
class PostJsonCoroutine(
    private val url: String,
    private val body: JSONObject
) : suspend () -> JSONObject? {
    override suspend operator fun invoke(): JSONObject? {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                // 3.5 s limits, a little longer than the GET fetch. A timeout throws and becomes
                // null.
                connection.connectTimeout = 3500
                connection.readTimeout = 3500
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")

                // use closes the stream, which completes the body before responseCode sends the
                // request and waits.
                connection.outputStream.use { output ->
                    output.write(body.toString().toByteArray(StandardCharsets.UTF_8))
                }

                val status = connection.responseCode
                // Error statuses are still parsed, so a server's JSON error reply is returned
                // rather than null.
                val stream = if (status in 200..299) connection.inputStream else connection.errorStream
                stream?.bufferedReader(Charset.forName("UTF-8"))?.use { reader ->
                    JSONObject(reader.readText())
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Throwable) {
            null
        }
    }
}

/**
 * The suspend form of MainRemoteActivity.postJson: runs PostJsonCoroutine on the IO dispatcher and
 * returns its reply to the calling coroutine.
 */
suspend fun MainRemoteActivity.postJson(url: String, body: JSONObject): JSONObject? =
    suspendCoroutineUninterceptedOrReturn<Any?> { caller ->
        MainRemoteActivity.postJson(this, url, body, ResumeCallback(caller))
    } as JSONObject?
