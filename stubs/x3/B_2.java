// Stand-in for kotlin.collections.SetsKt under the shortened name the decompiled code uses
// (D = setOf(vararg)).
package x3;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class B_2 {
    private B_2() {
    }

    public static <T> Set<T> D(T[] items) {
        return SetsKt.setOf(items);
    }
}
