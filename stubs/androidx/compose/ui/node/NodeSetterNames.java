// Stand-in for Compose UI (not served for Android here): ComposeUiNode's setters and constructor as
// the Java code holds them, under every name it gives them (y0.h_2, app.node.NodeSetter,
// app.node.KeyHashSetter, node.KeyHashSetter; y0.x_2, app.node.NodeFactory, node.NodeFactory):
// each one object that hands on to ComposeUiNode.Companion's.
package androidx.compose.ui.node;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NodeSetterNames implements app.node.NodeSetter, app.node.KeyHashSetter, node.KeyHashSetter {
    public static final NodeSetterNames SET_MODIFIER = new NodeSetterNames(ComposeUiNode.Companion.getSetModifier());
    public static final NodeSetterNames SET_MEASURE_POLICY = new NodeSetterNames(ComposeUiNode.Companion.getSetMeasurePolicy());
    public static final NodeSetterNames SET_LOCALS = new NodeSetterNames(ComposeUiNode.Companion.getSetResolvedCompositionLocals());
    public static final NodeSetterNames SET_KEY_HASH = new NodeSetterNames(ComposeUiNode.Companion.getSetCompositeKeyHash());
    public static final Constructor CONSTRUCTOR = new Constructor();

    private final Function2 setter;

    private NodeSetterNames(Function2 setter) {
        this.setter = setter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(Object node, Object value) {
        return setter.invoke(node, value);
    }

    /** ComposeUiNode.Constructor under the Java code's names. */
    public static final class Constructor implements app.node.NodeFactory, node.NodeFactory {
        private Constructor() {
        }

        @Override
        public Object invoke() {
            return ((Function0<?>) ComposeUiNode.Companion.getConstructor()).invoke();
        }
    }
}
