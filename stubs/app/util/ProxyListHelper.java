// Stand-in for kotlin.collections.CollectionsKt.listOf(element) under the second shortened name
// the decompiled code uses (ChatEventHandler); collections.ProxyListHelper is the first.
package app.util;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProxyListHelper {
    private ProxyListHelper() {
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }
}
