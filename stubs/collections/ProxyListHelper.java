// Stand-in for kotlin.collections.CollectionsKt.listOf(element) under the shortened name the
// decompiled code uses.
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProxyListHelper {
    private ProxyListHelper() {
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }
}
