// Stand-in for kotlin.collections.CollectionsKt under the shortened name the decompiled code uses
// (O = first).
package x3;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class l_2 {
    private l_2() {
    }

    public static Object O(List<?> list) {
        return CollectionsKt.first(list);
    }
}
