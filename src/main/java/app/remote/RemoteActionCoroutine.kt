/*
 * Runs the remote's connection actions as one suspend call whose branch is picked by mode. Mode 1
 * reuses mode 0 on the IO dispatcher for the HTTP request, then clears saved data and resets the
 * UI on the calling context. The search mode runs discovery off the main thread and rebuilds the
 * TV list. Each row in that list gets a TvSelectListener in select mode.
 */
package app.remote

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.discovery.TvDiscoveryTask
import vn.galvator.youtuberemote.MainRemoteActivity
import vn.galvator.youtuberemote.R

// Mode 0 sends the disconnect request, mode 1 disconnects and resets the UI, other modes search for TVs.
class RemoteActionCoroutine(
    private val activity: MainRemoteActivity,
    private val mode: Int
) {
    suspend operator fun invoke(): Any? {
        when (mode) {
            0 -> {
                // activity.token is sent as it currently is, so this must run before the saved
                // connection is cleared.
                return activity.postJson(
                    activity.host + "/disconnect",
                    JSONObject().put("token", activity.token)
                )
            }
            1 -> {
                withContext(Dispatchers.IO) {
                    // The response is never inspected, so the local reset below runs whatever the
                    // request returned.
                    RemoteActionCoroutine(activity, 0).invoke()
                }
                MainRemoteActivity.clearSavedConnection(activity)
                activity.setConnectedState(false)
                activity.connectStatus.setText("Disconnected from TV.")
            }
            else -> {
                // found is a list of pairs, destructured below as (address, label). First is the
                // address and second the label.
                val found = withContext(Dispatchers.IO) {
                    TvDiscoveryTask.discover(activity)
                }

                // After withContext returns, execution is back on the invoking context, and these
                // view changes rely on that.
                activity.findViewById<Button>(R.id.findTvButton).isEnabled = true
                activity.discoveredTvs = found
                // Rows from a previous search are dropped here so repeated searches do not stack
                // duplicate entries.
                activity.discoveredTvList.removeAllViews()

                if (activity.discoveredTvs.isEmpty()) {
                    activity.discoveredTvList.visibility = View.GONE
                } else {
                    activity.discoveredTvList.visibility = View.VISIBLE
                    // The header row is added only when at least one TV was found, above the rows
                    // for each result.
                    activity.discoveredTvList.addView(TextView(activity).apply {
                        text = "AVAILABLE TVs"
                        setTextColor(Color.rgb(154, 168, 187))
                        textSize = 10f
                        setTypeface(typeface, android.graphics.Typeface.BOLD)
                        setPadding(2, 8, 2, 6)
                    })

                    for ((address, label) in found) {
                        activity.discoveredTvList.addView(
                            TextView(activity).apply {
                                text = "▣  " + label + "\n     " + address
                                setTextColor(Color.WHITE)
                                textSize = 13f
                                maxLines = 2
                                ellipsize = TextUtils.TruncateAt.END
                                setPadding(14, 11, 14, 11)
                                background = activity.getDrawable(R.drawable.bg_remote_field)
                                isClickable = true
                                isFocusable = true
                                // Mode 0 listener: tapping this row makes its address the host and
                                // fills the address field.
                                setOnClickListener(TvSelectListener(activity, address, label, 0))
                            },
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // Converting from dp keeps the 6 dp gap between rows the same
                                // across screen densities.
                                bottomMargin = activity.dpToPx(6)
                            }
                        )
                    }
                }

                if (found.isNotEmpty()) {
                    // Preselects the first result. With two TVs found, the first pair's address
                    // fills the field and the message reads "Found 2 TVs".
                    activity.host = found.first().first
                    activity.addressInput.setText(activity.host)
                    activity.connectStatus.setText(
                        "Found " + found.size + " TV" + (if (found.size == 1) "" else "s") +
                            ". Select a TV, then enter its PIN."
                    )
                } else {
                    activity.connectStatus.setText(
                        "No TV found. Make sure both devices use the same Wi-Fi, or scan its QR code."
                    )
                }
            }
        }
        // Mode 0 returned its result earlier, so only mode 1 and the search mode reach this Unit.
        return Unit
    }
}
