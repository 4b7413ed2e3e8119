/*
 * Callback interface reporting scroll positions and totals; limit events also flag whether touch
 * triggered them.
 */
package app.compat;

    public interface ScrollListener {
        void onScrollProgress(int scrollX, int scrollY, int scrollTotalX, int scrollTotalY);

        void onScrollLimit(int scrollX, int scrollY, int scrollTotalY, boolean fromTouch);
    }
