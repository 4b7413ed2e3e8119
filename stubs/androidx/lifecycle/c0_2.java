/* Stand-in for androidx core's WindowInsets.Builder calls; hands on to android.view.WindowInsets.Builder. */
package androidx.lifecycle;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class c0_2 {
    public static WindowInsets.Builder h() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder i(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void q(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void u(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }
}
