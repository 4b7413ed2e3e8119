/*
 * Posts one command as JSON (token, action, query) to the host's /command path and returns the
 * reply object, or null as postJson gives it.
 */
package app.remote

import org.json.JSONObject
import vn.galvator.youtuberemote.MainRemoteActivity

class CommandRequest(
    private val activity: MainRemoteActivity,
    private val action: String,
    private val query: String
) {
    suspend operator fun invoke(): JSONObject? {
        val url = "${activity.host}/command"
        val json = JSONObject()
            .put("token", activity.token)
            .put("action", action)
            .put("query", query)
        return activity.postJson(url, json)
    }
}
