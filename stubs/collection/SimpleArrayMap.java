// Stand-in for androidx.collection.SimpleArrayMap (androidx.collection, on Google Maven only, not
// served here), under the shortened name the decompiled code uses (`collection.SimpleArrayMap`). A
// plain map kept in insertion order; only the members the code and ArrayMap use.
package collection;

import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleArrayMap<K, V> {
    final LinkedHashMap<K, V> entries = new LinkedHashMap<>();

    public SimpleArrayMap() {
    }

    public V get(Object key) {
        return entries.get(key);
    }

    public V put(K key, V value) {
        return entries.put(key, value);
    }

    public V remove(Object key) {
        return entries.remove(key);
    }

    public boolean containsKey(Object key) {
        return entries.containsKey(key);
    }

    public int size() {
        return entries.size();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public void clear() {
        entries.clear();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof SimpleArrayMap) return entries.equals(((SimpleArrayMap<?, ?>) other).entries);
        return other instanceof Map && entries.equals(other);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
