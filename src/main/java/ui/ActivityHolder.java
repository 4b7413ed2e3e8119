/*
 * Holds an activity for a listener that acts on it, such as DialogClickHandler's kind that
 * finishes it.
 */
package ui;

import android.app.Activity;

public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
