/*
 * The status poller that startStatusPolling launches and onStop cancels: while it is active it
 * reads the TV's status off the main thread and shows whether the TV answers, every few seconds.
 */
package app.remote

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import vn.galvator.youtuberemote.MainRemoteActivity
import kotlin.coroutines.Continuation

class RemoteCoroutine(
    private val activity: MainRemoteActivity,
    private val continuation: Continuation<Unit>?
) : suspend () -> Unit {
    override suspend fun invoke() {
        while (currentCoroutineContext().isActive) {
            val url = activity.host + "/status?token=" + Uri.encode(activity.token)
            val status = withContext(Dispatchers.IO) {
                FetchCoroutine(url).invoke()
            }
            // The same texts and colours as CommandHandler shows after a command.
            if (status?.optBoolean("ok") == true) {
                activity.connectionState.text = "● CONNECTED"
                activity.connectionState.setTextColor(0xFF5ED49A.toInt())
            } else {
                activity.connectionState.text = "● TV NOT RESPONDING"
                activity.connectionState.setTextColor(0xFFFFB35C.toInt())
            }
            delay(3000)
        }
    }
}
