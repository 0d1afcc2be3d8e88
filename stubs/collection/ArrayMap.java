// Stand-in for androidx.collection.ArrayMap (androidx.collection, on Google Maven only, not served
// here), under the shortened name the decompiled code uses (`collection.ArrayMap`): a
// SimpleArrayMap that is also a java.util.Map. RemoteMessage.getData() gives one.
package collection;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {
    public ArrayMap() {
    }

    @Override
    public boolean containsValue(Object value) {
        return entries.containsValue(value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        entries.putAll(map);
    }

    @Override
    public Set<K> keySet() {
        return entries.keySet();
    }

    @Override
    public Collection<V> values() {
        return entries.values();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return entries.entrySet();
    }
}
