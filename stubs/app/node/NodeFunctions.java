// Stand-in for ComposeUiNode.Companion's members under a renamed name the Java code uses.
package app.node;

import androidx.compose.ui.node.NodeSetterNames;

public final class NodeFunctions {
    public static final NodeFactory factory = NodeSetterNames.CONSTRUCTOR;
    public static final NodeSetter setMeasurePolicy = NodeSetterNames.SET_MEASURE_POLICY;
    public static final NodeSetter setLocalMap = NodeSetterNames.SET_LOCALS;
    public static final NodeSetter setCompositeKeyHash = NodeSetterNames.SET_KEY_HASH;
    public static final NodeSetter setModifier = NodeSetterNames.SET_MODIFIER;

    private NodeFunctions() {
    }
}
