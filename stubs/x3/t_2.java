// Stand-in for kotlin.collections.EmptyList under a second shortened name the decompiled code uses
// ([d] is kotlin's empty list).
package x3;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class t_2 {
    public static final List d = CollectionsKt.emptyList();

    private t_2() {
    }
}
