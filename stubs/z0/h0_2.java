// Stand-in for Compose UI's platform CompositionLocals under the shortened name the Java code uses:
// [l] is LocalHapticFeedback (its value an o0.a_2).
package z0;

import androidx.compose.runtime.DerivedCompositionLocal;

public final class h0_2 {
    private static final o0.a_2 HAPTICS = new o0.a_2();
    public static final DerivedCompositionLocal<o0.a_2> l = new DerivedCompositionLocal<>(map -> HAPTICS);

    private h0_2() {
    }
}
