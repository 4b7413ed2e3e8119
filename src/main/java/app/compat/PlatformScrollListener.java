/*
 * Scroll listener for API 35 and later: hands each event on to the platform's
 * ScrollFeedbackProvider made for the scrolling view.
 */
package app.compat;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

    public final class PlatformScrollListener implements ScrollListener {
        public final ScrollFeedbackProvider provider;

        public PlatformScrollListener(NestedScrollView scrollView) {
            this.provider = ScrollFeedbackProvider.createProvider(scrollView);
        }

        @Override
        public void onScrollProgress(int scrollX, int scrollY, int scrollTotalX, int scrollTotalY) {
            provider.onScrollProgress(scrollX, scrollY, scrollTotalX, scrollTotalY);
        }

        @Override
        public void onScrollLimit(int scrollX, int scrollY, int scrollTotalY, boolean fromTouch) {
            provider.onScrollLimit(scrollX, scrollY, scrollTotalY, fromTouch);
        }
    }
