// Stand-in for the type of ComposeUiNode's Constructor (a node factory) under a shortened name.
package y0;

import kotlin.jvm.functions.Function0;

public interface x_2 extends Function0<Object> {
}
