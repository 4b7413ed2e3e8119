/* Stand-in for androidx core's scroll feedback before API 35: a listener that gives no feedback. */
package compat;

import app.compat.ScrollListener;

public final class NoFeedbackScrollListener implements ScrollListener {
    @Override
    public void onScrollProgress(int scrollX, int scrollY, int scrollTotalX, int scrollTotalY) {
    }

    @Override
    public void onScrollLimit(int scrollX, int scrollY, int scrollTotalY, boolean fromTouch) {
    }
}
