// Stand-in for androidx.lifecycle:lifecycle-runtime's LifecycleRegistry (an AAR, not served as a
// jar): the Lifecycle that an owner moves through its states. Observers (any kind that the served
// lifecycle-common adapts: DefaultLifecycleObserver, LifecycleEventObserver…) get the events in
// order, and an observer added late is brought up to the current state first. The code uses two
// shortened members: the field `d` (the current state) and `a(observer)` (addObserver).
package androidx.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    /** The current state (getCurrentState()). */
    public volatile Lifecycle.State d = Lifecycle.State.INITIALIZED;

    private final WeakReference<LifecycleOwner> owner;
    private final LinkedHashMap<Object, ObserverWithState> observers = new LinkedHashMap<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = new WeakReference<>(owner);
    }

    private static final class ObserverWithState {
        Lifecycle.State state;
        final LifecycleEventObserver observer;

        ObserverWithState(Object observer, Lifecycle.State initial) {
            this.observer = Lifecycling.lifecycleEventObserver(observer);
            this.state = initial;
        }

        void dispatch(LifecycleOwner owner, Lifecycle.Event event) {
            Lifecycle.State next = event.getTargetState();
            observer.onStateChanged(owner, event);
            state = next;
        }
    }

    /** addObserver, under its shortened name. */
    public final void a(LifecycleObserver observer) {
        addObserver(observer);
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        Lifecycle.State initial = d == Lifecycle.State.DESTROYED ? Lifecycle.State.DESTROYED : Lifecycle.State.INITIALIZED;
        if (observers.containsKey(observer)) return;
        ObserverWithState entry = new ObserverWithState(observer, initial);
        observers.put(observer, entry);
        LifecycleOwner o = owner.get();
        if (o == null) return;
        // Brought up step by step to the current state (ON_CREATE, then ON_START…).
        while (entry.state.compareTo(d) < 0 && observers.containsKey(observer)) {
            Lifecycle.Event up = Lifecycle.Event.upFrom(entry.state);
            if (up == null) throw new IllegalStateException("no event up from " + entry.state);
            entry.dispatch(o, up);
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public Lifecycle.State getCurrentState() {
        return d;
    }

    public int getObserverCount() {
        return observers.size();
    }

    /** Moves to the state that follows [event] and tells every observer. */
    public void handleLifecycleEvent(Lifecycle.Event event) {
        moveTo(event.getTargetState());
    }

    public void setCurrentState(Lifecycle.State state) {
        moveTo(state);
    }

    private void moveTo(Lifecycle.State next) {
        if (d == next) return;
        if (d == Lifecycle.State.INITIALIZED && next == Lifecycle.State.DESTROYED) {
            throw new IllegalStateException("no event down from INITIALIZED");
        }
        d = next;
        sync();
        if (d == Lifecycle.State.DESTROYED) observers.clear();
    }

    private void sync() {
        LifecycleOwner o = owner.get();
        if (o == null) return;
        // Down: newest observers first; up: oldest first (as the real registry does).
        ArrayList<Map.Entry<Object, ObserverWithState>> order = new ArrayList<>(observers.entrySet());
        for (int i = order.size() - 1; i >= 0; i--) {
            ObserverWithState entry = order.get(i).getValue();
            while (entry.state.compareTo(d) > 0 && observers.containsKey(order.get(i).getKey())) {
                Lifecycle.Event down = Lifecycle.Event.downFrom(entry.state);
                if (down == null) break;
                entry.dispatch(o, down);
            }
        }
        for (Map.Entry<Object, ObserverWithState> e : new ArrayList<>(observers.entrySet())) {
            ObserverWithState entry = e.getValue();
            while (entry.state.compareTo(d) < 0 && observers.containsKey(e.getKey())) {
                Lifecycle.Event up = Lifecycle.Event.upFrom(entry.state);
                if (up == null) break;
                entry.dispatch(o, up);
            }
        }
    }
}
