/*
 * Each instance is bound to one TV's address and label when a row is built, so onClick needs no
 * lookup and only writes into the activity's shared fields and views.
 */
package app.remote

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Toast
import vn.galvator.youtuberemote.MainRemoteActivity

// Mode 0 selects a discovered TV; any other mode copies label to the clipboard.
class TvSelectListener(
    val activity: MainRemoteActivity,
    val address: String,
    val label: String,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.host = address
                activity.addressInput.setText(address)
                activity.connectStatus.setText("$label selected. Enter the PIN shown on the TV.")
            }
            else -> {
                val clipboard = activity.getSystemService("clipboard") as ClipboardManager
                // newPlainText takes address as the clip's description and label as the copied
                // text, so the label is what gets pasted while the toast names the address.
                clipboard.setPrimaryClip(ClipData.newPlainText(address, label))
                Toast.makeText(activity, "$address copied", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
