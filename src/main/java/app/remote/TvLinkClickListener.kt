/*
 * Opens the TV's address, shown by the link view, in the app the user has for web addresses.
 */
package app.remote

import android.content.Intent
import android.net.Uri
import android.view.View
import vn.galvator.youtuberemote.MainRemoteActivity

class TvLinkClickListener(
    val view: View,
    val activity: MainRemoteActivity,
    val address: String
) : View.OnClickListener {
    override fun onClick(clicked: View) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
    }
}
