// Stand-in for ComposeUiNode.Companion's members under a renamed name the Java code uses.
package node;

import androidx.compose.ui.node.NodeSetterNames;

public final class NodeSetters {
    public static final NodeFactory constructor = NodeSetterNames.CONSTRUCTOR;
    public static final KeyHashSetter setMeasurePolicy = NodeSetterNames.SET_MEASURE_POLICY;
    public static final KeyHashSetter setLocalMap = NodeSetterNames.SET_LOCALS;
    public static final KeyHashSetter setCompositeKeyHash = NodeSetterNames.SET_KEY_HASH;
    public static final KeyHashSetter setModifier = NodeSetterNames.SET_MODIFIER;

    private NodeSetters() {
    }
}
