/*
 * The keyboard's search action on the search box runs the same search as the search button.
 */
package app.remote

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import vn.galvator.youtuberemote.MainRemoteActivity

class SearchEditorActionListener(
    private val activity: MainRemoteActivity
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false
        }
        activity.runSearch()
        return true
    }
}
