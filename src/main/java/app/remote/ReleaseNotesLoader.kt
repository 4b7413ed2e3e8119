/*
 * Fetches release notes on the IO dispatcher and writes them, with the version name and code, into
 * the given text view.
 */
package app.remote

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.galvator.youtuberemote.MainRemoteActivity

class ReleaseNotesLoader(
    private val view: TextView,
    private val versionName: String,
    private val versionCode: Int,
    private val activity: MainRemoteActivity
) {
    suspend operator fun invoke() {
        // Any failure of the fetch becomes null and then an empty string, which the blank check
        // below turns into the placeholder text.
        val raw = runCatching {
            val appUpdater = activity.appUpdater
            withContext(Dispatchers.IO) {
                appUpdater.fetchLatestReleaseNotes()
            }
        }.getOrNull().orEmpty()
        val body = if (raw.isBlank()) {
            "No release notes are available for this version."
        } else {
            raw
        }
        view.text = "Version name: $versionName\nVersion code: $versionCode\n\nChanges: $body"
    }
}
