// Stand-in for kotlin.collections.CollectionsKt (listOf) under a renamed name the decompiled code uses.
package app.collections;

import java.util.List;

public final class Lists {
    private Lists() {
    }

    public static <T> List<T> listOf(T[] items) {
        return kotlin.collections.CollectionsKt.listOf(items);
    }
}
