/*
 * Runs a JSON GET of the URL in link. It returns the parsed body or null and never throws.
 */
package app.remote

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class FetchCoroutine(
    private val link: String
) {
    suspend operator fun invoke(): JSONObject? {
        return try {
            val connection = URL(link).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "GET"
                // 2.5 s connect and read limits. A timeout throws and is turned into null by the
                // catch below.
                connection.connectTimeout = 2500
                connection.readTimeout = 2500

                val status = connection.responseCode
                // Non-2xx bodies are still parsed, so a 404 with a JSON error object reaches the
                // caller as that object.
                val stream = if (status in 200..299) connection.inputStream else connection.errorStream
                // A null stream gives null. Malformed JSON throws and also becomes null.
                stream?.bufferedReader()?.use { JSONObject(it.readText()) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Throwable) {
            null
        }
    }
}
