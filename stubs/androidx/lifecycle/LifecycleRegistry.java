/*
 * Stand-in for lifecycle-runtime's LifecycleRegistry (its AAR is not served): the current state,
 * and each event handed to the LifecycleEventObservers.
 */
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public final class LifecycleRegistry extends Lifecycle {
    private State state = State.INITIALIZED;
    private final LifecycleOwner owner;
    private final List<LifecycleObserver> observers = new ArrayList<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            // Only LifecycleEventObservers get events; androidx also adapts
            // DefaultLifecycleObserver.
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(owner, event);
            }
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // No catch-up here; androidx replays events up to the current state.
        observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }
}
