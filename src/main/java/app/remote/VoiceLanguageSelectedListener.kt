/*
 * Saves the voice language picked in the spinner as voice_language: position 1 is English (en-US),
 * any other Vietnamese (vi-VN), the rule onCreate uses to restore it.
 */
package app.remote

import android.content.SharedPreferences
import android.view.View
import android.widget.AdapterView

class VoiceLanguageSelectedListener(
    val mode: Int,
    private val prefs: SharedPreferences
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        prefs.edit().putString("voice_language", languageAt(position)).apply()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    companion object {
        fun languageAt(position: Int) = if (position == 1) "en-US" else "vi-VN"
    }
}
