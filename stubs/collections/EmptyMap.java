// Stand-in for kotlin.collections.EmptyMap under the shortened name the decompiled code uses.
package collections;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class EmptyMap {
    public static final Map INSTANCE = MapsKt.emptyMap();

    private EmptyMap() {
    }
}
