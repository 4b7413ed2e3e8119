/*
 * Chooses the scroll listener once, at construction, from the device SDK level. Newer releases get
 * a PlatformScrollListener bound to the given view; older ones get a NoFeedbackScrollListener.
 */
package app.compat;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

import compat.NoFeedbackScrollListener;

    public final class NestedScrollHelper {
        public final ScrollListener listener;

        public NestedScrollHelper(NestedScrollView scrollView) {
            // The platform-backed listener needs API 35.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                this.listener = new PlatformScrollListener(scrollView);
            } else {
                this.listener = new NoFeedbackScrollListener();
            }
        }
    }
