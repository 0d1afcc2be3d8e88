// Stand-in for the type of ComposeUiNode's Constructor (a node factory) under a renamed name.
package app.node;

public interface NodeFactory extends y0.x_2 {
}
