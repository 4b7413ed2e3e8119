/*
 * Runs either a JSON GET or a lifecycle registration, chosen by mode, with target cast to a String
 * URL or an o_2 accordingly. The GET path returns the parsed body or null and never throws. The
 * other path either calls into the lifecycle or cancels the given scope.
 */
package app.remote

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.o_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

// Mode 0 fetches JSON from the URL in target; other modes register target with its lifecycle.
class FetchCoroutine(
    private val target: Any,
    private val scope: CoroutineScope,
    private val mode: Int
) {
    suspend operator fun invoke(): Any? {
        if (mode != 0) {
            val owner = target as o_2
            val lifecycle = owner.a
            if (lifecycle.d >= Lifecycle.State.INITIALIZED) {
                lifecycle.a(owner)
            } else {
                // This cancels the whole scope's context, not just this call, so other work in the
                // same scope stops too.
                scope.coroutineContext.cancel()
            }
            return Unit
        }

        val link = target as String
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
