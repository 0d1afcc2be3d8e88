// Stand-in for the type of ComposeUiNode's Constructor (a node factory) under a renamed name.
package node;

import kotlin.jvm.functions.Function0;

public interface NodeFactory extends Function0<Object> {
}
