// Stand-in for ComposeUiNode.Companion's members under the shortened name the Java code uses:
// b = Constructor, c = SetModifier, d = SetResolvedCompositionLocals, e = SetMeasurePolicy,
// f = SetCompositeKeyHash.
package y0;

import androidx.compose.ui.node.NodeSetterNames;

public final class i_2 {
    public static final x_2 b = NodeSetterNames.CONSTRUCTOR;
    public static final h_2 c = NodeSetterNames.SET_MODIFIER;
    public static final h_2 d = NodeSetterNames.SET_LOCALS;
    public static final h_2 e = NodeSetterNames.SET_MEASURE_POLICY;
    public static final h_2 f = NodeSetterNames.SET_KEY_HASH;

    private i_2() {
    }
}
