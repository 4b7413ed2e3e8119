/* Stand-in for androidx core's NestedScrollView (its AAR is not served): a platform FrameLayout. */
package androidx.core.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }
}
