// Stand-in for kotlin.collections.MapsKt under the shortened name the decompiled code uses.
package collections;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class ListUtils2 {
    private ListUtils2() {
    }

    public static Map toMap(Map map) {
        return MapsKt.toMap(map);
    }

    public static Map plus(Map map, tuples.Pair pair) {
        return MapsKt.plus(map, new kotlin.Pair(pair.first, pair.second));
    }
}
