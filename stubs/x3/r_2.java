// Stand-in for kotlin.collections.CollectionsKt (addAll part) under the shortened name the
// decompiled code uses (I = addAll(collection, iterable)).
package x3;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class r_2 {
    private r_2() {
    }

    public static boolean I(Collection dest, Iterable items) {
        return CollectionsKt.addAll(dest, items);
    }
}
