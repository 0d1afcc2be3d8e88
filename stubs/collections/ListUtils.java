// Stand-in for kotlin.collections.CollectionsKt under the shortened name the decompiled code uses.
package collections;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ListUtils {
    private ListUtils() {
    }

    /** joinToString$default: a null prefix or postfix is the empty default; the mask is ignored. */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator, prefix == null ? "" : prefix, postfix == null ? "" : postfix, -1, "...", transform);
    }

    /** firstOrNull: the first element, or null for an empty list. */
    public static Object firstValue(List<?> list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** toSet: an empty set, a one-element set, or a LinkedHashSet keeping the order. */
    public static Set<?> toSet(Iterable<?> items) {
        return CollectionsKt.toSet(items);
    }
}
