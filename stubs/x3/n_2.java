// Stand-in for kotlin.collections.CollectionsKt (CollectionsKt__IterablesKt) under the shortened
// name the decompiled code uses: G(iterable) = collectionSizeOrDefault(iterable, 10).
package x3;

import kotlin.collections.CollectionsKt;

public final class n_2 {
    private n_2() {
    }

    public static int G(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
