/*
 * Pairs the phone with a TV through one suspend call whose behaviour is picked by mode. The UI
 * path re-invokes this class in mode 0 on the IO dispatcher for the HTTP request, then resumes on
 * the calling context to update views. On success it stores host, token and remote name on the
 * activity, persists them to shared preferences and starts status polling. On failure it only
 * shows an error message.
 */
package app.remote

import android.content.Context
import android.widget.Button
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import vn.galvator.youtuberemote.MainRemoteActivity
import vn.galvator.youtuberemote.R

// Mode 0 sends the pairing request; other modes run it off the main thread and apply the result.
class PairTvCoroutine(
    private val activity: MainRemoteActivity,
    private val host: String,
    private val pin: String,
    private val deviceName: String,
    private val mode: Int
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        when (mode) {
            0 -> {
                return activity.postJson(
                    host + "/pair",
                    JSONObject()
                        .put("pin", pin)
                        .put("name", deviceName)
                )
            }
            else -> {
                // Here pin carries the remote name and deviceName the PIN; the request gets them swapped back.
                val response = withContext(Dispatchers.IO) {
                    // Mode 0 is built with pin and deviceName swapped back. Casting to JSONObject?
                    // lets a null result through, and the failure branch below handles it.
                    PairTvCoroutine(activity, host, deviceName, pin, 0).invoke()
                } as JSONObject?

                activity.findViewById<Button>(R.id.connectButton).isEnabled = true
                // Only an explicit true "ok" counts as success. A null response or a missing key
                // falls through to the error message.
                if (response?.optBoolean("ok") == true) {
                    activity.host = host
                    activity.token = response.optString("token")
                    // In this mode pin holds the remote name, per the swap noted above.
                    activity.remoteName = pin
                    // apply writes asynchronously. tv_name falls back to "Android TV" when the
                    // response has no tvName, the same default used for the label below.
                    activity.getSharedPreferences("remote_connection", Context.MODE_PRIVATE).edit()
                        .putString("host", activity.host)
                        .putString("token", activity.token)
                        .putString("pair_pin", deviceName)
                        .putString("remote_name", activity.remoteName)
                        .putString("tv_name", response.optString("tvName", "Android TV"))
                        .putString("last_host", activity.host)
                        .apply()

                    activity.pinInput.setText("")
                    activity.connectedTvName.setText(response.optString("tvName", "Android TV"))
                    activity.setConnectedState(true)
                    activity.connected = false
                    activity.connectionState.setText("● CONNECTED")
                    activity.connectionState.setTextColor(-10562406)
                    activity.playbackStatus.setText("TV is ready. Search or use the remote pad.")
                    activity.startStatusPolling()
                    Toast.makeText(activity, "Connected to TV", Toast.LENGTH_SHORT).show()
                } else {
                    // A null response gives a null errorText, so both a failed request and a blank
                    // error field show the generic Wi-Fi message.
                    val errorText = response?.optString("error")
                    activity.connectStatus.setText(
                        if (errorText.isNullOrBlank()) "Could not reach the TV. Check Wi-Fi and TV address." else errorText
                    )
                }
            }
        }
        // Mode 0 has already returned the request's result, so only the UI path reaches this and
        // its caller gets Unit.
        return Unit
    }
}
