package app.remote

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * Sends a JSON body by POST and returns the reply parsed as JSON, or null if connecting, writing,
 * reading or parsing fails.
 */
class PostJsonCoroutine(
    private val url: String,
    private val body: JSONObject
) {
    suspend operator fun invoke(): JSONObject? {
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
