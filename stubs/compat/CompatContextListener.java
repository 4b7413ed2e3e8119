/* Stand-in for AppCompat's context-available listener that installs its delegate; it keeps its activity. */
package compat;

public final class CompatContextListener {
    public final CompatActivity activity;

    public CompatContextListener(CompatActivity activity) {
        this.activity = activity;
    }
}
