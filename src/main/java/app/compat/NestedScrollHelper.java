/*
 * Chooses the scroll listener once, at construction, from the device SDK level. Newer releases get
 * a PlatformScrollListener bound to the given view; older ones get an i0_2 instance.
 */
package app.compat;

import android.os.Build;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.i0_2;

    public final class NestedScrollHelper {
        public final ScrollListener listener;

        public NestedScrollHelper(NestedScrollView scrollView) {
            // The platform-backed listener needs API 35.
            if (Build.VERSION.SDK_INT >= 35) {
                this.listener = new PlatformScrollListener(scrollView);
            } else {
                this.listener = new i0_2(5);
            }
        }
    }
