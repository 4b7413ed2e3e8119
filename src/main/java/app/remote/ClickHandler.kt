/*
 * The one click listener of the screen's buttons; onCreate gives each button its number, which
 * picks the action: remote keys send their command, the others connect, disconnect, search, start
 * the voice recognizer or the QR scanner, look for TVs, or open the update, app-info and TV dialogs.
 */
package app.remote

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.speech.RecognizerIntent
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import scanner.ScanIntents
import vn.galvator.youtuberemote.MainRemoteActivity
import vn.galvator.youtuberemote.R

/**
 * Each instance is bound to one button through action, which is fixed when it is built. A click
 * therefore never looks at which view was pressed, and every branch works on the one shared
 * activity.
 */
class ClickHandler(
    private val activity: MainRemoteActivity,
    private val action: Int
) : View.OnClickListener {
    /**
     * The view argument is not read; only action picks the branch. A number with no branch here
     * leaves the click doing nothing.
     */
    override fun onClick(view: View) {
        when (action) {
            // checkForUpdate returns at once. The manifest is read on its own thread, and the
            // dialog appears later through the main-looper handler.
            0 -> activity.appUpdater.checkForUpdate()
            // Remote keys pass an empty second argument, since they carry no value; every key
            // branch below does the same.
            1 -> activity.sendCommand("NEXT", "")
            2 -> showAppInfo()
            3 -> showTvCard()
            4 -> {
                // RemoteActionCoroutine enables the button again when the search ends.
                activity.findViewById<Button>(R.id.findTvButton).isEnabled = false
                // The status text is set before the coroutine starts, so it shows for the whole
                // search. Because the work runs in lifecycleScope, it is cancelled if the activity
                // is destroyed.
                activity.connectStatus.setText("Searching for TVs on this network…")
                activity.lifecycleScope.launch { RemoteActionCoroutine(activity, 2).invoke() }
            }
            // The scan result comes back to the activity's onActivityResult under
            // ScanIntents.REQUEST_CODE; the extras ask for QR mode and set the prompt.
            5 -> activity.startActivityForResult(
                Intent(ScanIntents.ACTION)
                    .putExtra("SCAN_MODE", "QR_CODE_MODE")
                    .putExtra("PROMPT_MESSAGE", "Scan the QR code shown on the TV"),
                ScanIntents.REQUEST_CODE
            )
            6 -> activity.connect()
            // This also runs in lifecycleScope, so a destroyed activity cancels it rather than
            // letting it outlive the screen.
            7 -> activity.lifecycleScope.launch { RemoteActionCoroutine(activity, 1).invoke() }
            8 -> activity.runSearch()
            9 -> {
                // The language comes from the spinner's position at the moment of the click, not
                // from the saved preference. For example, position 1 gives en-US and position 0
                // gives vi-VN.
                val language = VoiceLanguageSelectedListener.languageAt(activity.voiceLanguageSpinner.selectedItemPosition)
                // Request code 9101 is how onActivityResult tells the recognizer's answer apart
                // from the QR scan's.
                activity.startActivityForResult(
                    Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
                        .putExtra(RecognizerIntent.EXTRA_PROMPT, "Say a video name"),
                    9101
                )
            }
            10 -> activity.sendCommand("UP", "")
            12 -> activity.sendCommand("DOWN", "")
            13 -> activity.sendCommand("VOLUME_DOWN", "")
            14 -> activity.sendCommand("VOLUME_UP", "")
            15 -> activity.sendCommand("LEFT", "")
            16 -> activity.sendCommand("RIGHT", "")
            17 -> activity.sendCommand("OK", "")
            18 -> activity.sendCommand("BACK", "")
            19 -> activity.sendCommand("PLAY_PAUSE", "")
        }
    }

    /**
     * The dialog opens right away with a placeholder text. ReleaseNotesLoader later writes into
     * that same TextView, so the two must share one view instance. A null versionName is passed on
     * as an empty string.
     */
    private fun showAppInfo() {
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        val text = TextView(activity).apply {
            text = "Loading release notes…"
            setPadding(activity.dpToPx(20), activity.dpToPx(12), activity.dpToPx(20), 0)
        }
        AlertDialog.Builder(activity)
            .setTitle("App info")
            .setView(text)
            .setPositiveButton("Close", null)
            .show()
        // The loader is launched after show(), so the dialog is already on screen when the notes
        // arrive; lifecycleScope stops the load if the activity is destroyed.
        activity.lifecycleScope.launch {
            ReleaseNotesLoader(text, info.versionName ?: "", info.versionCode, activity).invoke()
        }
    }

    private fun showTvCard() {
        val panel = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(activity.dpToPx(20), activity.dpToPx(8), activity.dpToPx(20), activity.dpToPx(8))
        }
        // The TV name is read from the text currently shown on screen, not from saved settings.
        MainRemoteActivity.addInfoRow(activity, panel, "TV NAME", activity.connectedTvName.text.toString())
        MainRemoteActivity.addInfoRow(activity, panel, "TV ADDRESS", activity.host)
        MainRemoteActivity.addInfoRow(activity, panel, "THIS PHONE", activity.remoteName)
        MainRemoteActivity.addTvLink(activity, panel, "Open TV page", activity.host)
        // The QR code pairs another phone with the same TV, as the TV's own pairing code does.
        val address = Uri.parse(activity.host)
        // If no PIN was saved, the pin parameter is left empty in the link.
        val pin = activity.getSharedPreferences("remote_connection", Context.MODE_PRIVATE).getString("pair_pin", "")
        // Only the host and port parts of activity.host are used; if the address names no port,
        // Uri gives -1 for it.
        val link = "youtubetvlite://pair?host=" + address.host + "&port=" + address.port + "&pin=" + pin
        // When createQrBitmap returns null, no image is added and the card shows only the rows and
        // link.
        MainRemoteActivity.createQrBitmap(activity.dpToPx(200), link)?.let { bitmap ->
            panel.addView(ImageView(activity).apply { setImageBitmap(bitmap) })
        }
        // The panel is wrapped in a ScrollView so the rows and the 200 dp code can scroll on short
        // screens.
        AlertDialog.Builder(activity)
            .setTitle("Connected TV")
            .setView(ScrollView(activity).apply { addView(panel) })
            .setPositiveButton("Close", null)
            .show()
    }
}
