/* Stub: four edge insets, as androidx.core.graphics.Insets; hands on to android.graphics.Insets. */
package graphics;

import android.graphics.Insets;

/**
 * No equals here, unlike androidx Insets, which compares all four edges.
 */
public final class EdgeInsets {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Insets toPlatformInsets() {
        return Insets.of(left, top, right, bottom);
    }
}
