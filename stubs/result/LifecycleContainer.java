// Stand-in for androidx.activity's ActivityResultRegistry.LifecycleContainer (not served): the
// owner's lifecycle and the observers that a registration added to it.
package result;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;

public final class LifecycleContainer {
    public final LifecycleRegistry lifecycle;
    public final ArrayList<LifecycleEventObserver> observers = new ArrayList<>();

    public LifecycleContainer(LifecycleRegistry lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void clearObservers() {
        for (LifecycleEventObserver o : observers) lifecycle.removeObserver(o);
        observers.clear();
    }
}
