// Stand-in for the Compose runtime's Composer under the renamed name the Java code uses (dialect
// "C": like app.runtime.Composer, with currentLocalMap() as runtime.LocalValueMap).
package runtime;

import kotlin.jvm.functions.Function0;

public abstract class UiComposer extends app.runtime.Composer {
    @Override
    public abstract LocalValueMap getCurrentCompositionLocalMap();

    @Override
    public LocalValueMap currentLocalMap() {
        return getCurrentCompositionLocalMap();
    }

    public void createNode(node.NodeFactory factory) {
        createNode((Function0<?>) factory);
    }
}
