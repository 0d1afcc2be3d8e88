// Stand-in for androidx.lifecycle:lifecycle-viewmodel's CreationExtras (an AAR, not served as a
// jar): extra values handed to a view-model factory, by key.
package androidx.lifecycle.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CreationExtras {
    /** A key of a value in the extras. */
    public interface Key<T> {
    }

    protected final Map<Key<?>, Object> map = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        return (T) map.get(key);
    }

    /** No extras. */
    public static final class Empty extends CreationExtras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
