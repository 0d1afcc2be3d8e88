// Stand-in for ComposeUiNode.Companion's members under a renamed name the Java code uses (as fields
// and as getters).
package app.node;

import androidx.compose.ui.node.NodeSetterNames;

public final class UiNodeProperties {
    public static final NodeFactory constructor = NodeSetterNames.CONSTRUCTOR;
    public static final NodeSetter setMeasurePolicy = NodeSetterNames.SET_MEASURE_POLICY;
    public static final NodeSetter setCompositionLocalMap = NodeSetterNames.SET_LOCALS;
    public static final KeyHashSetter setCompositeKeyHash = NodeSetterNames.SET_KEY_HASH;
    public static final NodeSetter setModifier = NodeSetterNames.SET_MODIFIER;

    private UiNodeProperties() {
    }

    public static NodeFactory getConstructor() {
        return constructor;
    }

    public static NodeSetter getSetMeasurePolicy() {
        return setMeasurePolicy;
    }

    public static NodeSetter getSetCompositionLocalMap() {
        return setCompositionLocalMap;
    }

    public static KeyHashSetter getSetCompositeKeyHash() {
        return setCompositeKeyHash;
    }

    public static NodeSetter getSetModifier() {
        return setModifier;
    }
}
