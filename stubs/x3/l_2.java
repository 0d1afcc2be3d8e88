// Stand-in for kotlin.collections.CollectionsKt under the shortened name the decompiled code uses
// (O = first, T = joinToString with a defaults mask, h0 = toMutableList, k0 = toSet, X = plus, a0 = toList).
package x3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class l_2 {
    private l_2() {
    }

    public static Object O(List<?> list) {
        return CollectionsKt.first(list);
    }

    /**
     * joinToString; a set mask bit takes the default instead of the argument: 1 separator (", "),
     * 2 prefix, 4 postfix (""), 32 transform (none).
     */
    public static String T(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, (mask & 1) != 0 || separator == null ? ", " : separator,
                (mask & 2) != 0 || prefix == null ? "" : prefix, (mask & 4) != 0 || postfix == null ? "" : postfix,
                -1, "...", (mask & 32) != 0 ? null : transform);
    }

    public static ArrayList h0(Collection<?> items) {
        return new ArrayList<>(items);
    }

    public static Set k0(Iterable<?> items) {
        return CollectionsKt.toSet(items);
    }

    /** plus(collection, elements): a new list of both. */
    public static <T> ArrayList<T> X(Collection<? extends T> first, Iterable<? extends T> second) {
        ArrayList<T> out = new ArrayList<>(first);
        for (T t : second) out.add(t);
        return out;
    }

    /** toList(iterable). */
    public static <T> List<T> a0(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }
}
