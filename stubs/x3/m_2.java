// Stand-in for kotlin.collections.CollectionsKt (listOf part) under the shortened name the
// decompiled code uses (C = listOf(vararg)).
package x3;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class m_2 {
    private m_2() {
    }

    public static <T> List<T> C(T[] items) {
        return CollectionsKt.listOf(items);
    }
}
