// Stand-in for a composed{} factory of Compose foundation's window-insets padding under the
// shortened name the Java code uses: new z.X_2(3, n) (n picks the insets). The view stand-in lays
// out no system bars, so it makes the empty modifier.
package z;

import androidx.compose.ui.Modifier;

public final class X_2 implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public final int arity;
    public final int insets;

    public X_2(int arity, int insets) {
        this.arity = arity;
        this.insets = insets;
    }

    @Override
    public Object invoke(Object modifier, Object composer, Object changed) {
        return Modifier.Companion;
    }
}
