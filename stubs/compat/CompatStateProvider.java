/* Stand-in for AppCompat's saved-state provider; it keeps its activity. */
package compat;

public final class CompatStateProvider {
    public final CompatActivity activity;

    public CompatStateProvider(CompatActivity activity) {
        this.activity = activity;
    }
}
