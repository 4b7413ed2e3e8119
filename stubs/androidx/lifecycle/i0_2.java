/* Stand-in for androidx core's scroll feedback before API 35: a listener that gives no feedback. */
package androidx.lifecycle;

import app.compat.ScrollListener;

public final class i0_2 implements ScrollListener {
    public final int kind;

    public i0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onScrollProgress(int scrollX, int scrollY, int scrollTotalX, int scrollTotalY) {
    }

    @Override
    public void onScrollLimit(int scrollX, int scrollY, int scrollTotalY, boolean fromTouch) {
    }
}
