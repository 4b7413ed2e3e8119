/*
 * Stand-in for the AppCompat activity base (the appcompat and activity AARs are not served): a
 * platform Activity that is a LifecycleOwner, with a saved-state registry and context listeners
 * kept as given. Its lifecycle follows the activity's callbacks.
 */
package compat;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import state.StateRegistry;

public class CompatActivity extends Activity implements LifecycleOwner {
    public static final class SavedStateController {
        public final StateRegistry registry = new StateRegistry();
    }

    public final SavedStateController savedStateController = new SavedStateController();
    public final List<CompatContextListener> contextListeners = new ArrayList<>();
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public final void addContextListener(CompatContextListener listener) {
        // Only stored and never called; ComponentActivity calls its context listeners in onCreate.
        contextListeners.add(listener);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing is restored into the registry; ComponentActivity restores saved state from this
        // bundle in onCreate.
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
