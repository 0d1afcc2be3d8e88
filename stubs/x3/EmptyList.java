// Stand-in for kotlin.collections.EmptyList under the shortened name the decompiled code uses
// (INSTANCE is kotlin's empty list).
package x3;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EmptyList {
    public static final List INSTANCE = CollectionsKt.emptyList();

    private EmptyList() {
    }
}
