// Stand-in for kotlin.collections.EmptyMap under the shortened name the decompiled code uses
// (d = the empty map).
package x3;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class u_2 {
    public static final Map d = MapsKt.emptyMap();

    private u_2() {
    }
}
