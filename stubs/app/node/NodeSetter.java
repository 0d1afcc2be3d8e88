// Stand-in for the type of ComposeUiNode's setters under a renamed name the Java code uses;
// androidx.compose.ui.node.NodeSetterNames is one.
package app.node;

public interface NodeSetter extends y0.h_2 {
}
