/*
 * Sends a command through CommandRequest on the IO dispatcher while holding the activity's command
 * lock, then reports the outcome in the activity's connection and playback status views. The lock
 * covers only the request; the view updates run after it is released.
 */
package app.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.galvator.youtuberemote.MainRemoteActivity

class CommandHandler(
    private val remoteActivity: MainRemoteActivity,
    private val action: String,
    private val query: String
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val commandLock = remoteActivity.commandLock
        commandLock.lock()
        // finally releases the lock even when the request throws; the exception then propagates
        // and no status is shown.
        val response = try {
            withContext(Dispatchers.IO) {
                CommandRequest(remoteActivity, action, query).invoke()
            }
        } finally {
            commandLock.unlock()
        }
        // optBoolean yields false when "ok" is absent, so a reply without it counts as a failure
        // just like null.
        if (response == null || !response.optBoolean("ok")) {
            remoteActivity.connected = true
            remoteActivity.connectionState.text = "● TV NOT RESPONDING"
            remoteActivity.connectionState.setTextColor(0xFFFFB35C.toInt())
            val errorMsg = response?.optString("error") ?: ""
            remoteActivity.playbackStatus.text = if (errorMsg.isBlank()) {
                "Command was not delivered to the TV."
            } else {
                errorMsg
            }
        } else {
            remoteActivity.connected = false
            remoteActivity.connectionState.text = "● CONNECTED"
            remoteActivity.connectionState.setTextColor(0xFF5ED49A.toInt())
            val receivedLabel = when (action) {
                "SEARCH" -> "Search"
                "UP" -> "▲ Up"
                "LEFT" -> "◀ Left"
                "RIGHT" -> "▶ Right"
                "DOWN" -> "▼ Down"
                "OK" -> "OK"
                "BACK" -> "Back"
                "PLAY_PAUSE" -> "Play / Pause"
                "NEXT" -> "Next"
                "VOLUME_UP" -> "Volume up"
                "VOLUME_DOWN" -> "Volume down"
                else -> action
            }
            // Only the arrow keys and OK rewrite the playback line, e.g. LEFT shows "TV received:
            // ◀ Left"; other actions keep whatever text was there.
            val shouldUpdate = action in setOf("UP", "DOWN", "LEFT", "RIGHT", "OK")
            if (shouldUpdate) {
                remoteActivity.playbackStatus.text = "TV received: $receivedLabel"
            }
        }
    }
}
