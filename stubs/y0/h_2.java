// Stand-in for the type of ComposeUiNode's setters (Function2 of the node and a value) under the
// shortened name the Java code uses; androidx.compose.ui.node.NodeSetterNames is one.
package y0;

public interface h_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
