// Stand-in for kotlin.collections.EmptySet under the shortened name the decompiled code uses
// (INSTANCE is kotlin's empty set).
package x3;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class EmptySet {
    public static final Set INSTANCE = SetsKt.emptySet();

    private EmptySet() {
    }
}
