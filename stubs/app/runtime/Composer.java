// Stand-in for the Compose runtime's Composer under the renamed name the Java code uses (dialect
// "B": readable 1.7-style names, end(boolean), public fields inserting and compoundKeyHash). The
// one composer, androidx.compose.runtime.ViewComposer, extends it (through runtime.UiComposer and
// P.o_2) and keeps the fields current.
package app.runtime;

import kotlin.jvm.functions.Function0;

public abstract class Composer implements androidx.compose.runtime.Composer, app.compose.Composer {
    /** Always true here (each pass builds its nodes afresh), as getInserting(). */
    public boolean inserting = true;
    /** The compound key hash of the current group, as getCompoundKeyHash(). */
    public int compoundKeyHash;

    @Override
    public boolean canSkip() {
        return getSkipping();
    }

    /** Ends the current group: a node's (true) or any other (false). */
    public void end(boolean isNode) {
        if (isNode) endNode(); else endReplaceGroup();
    }

    @Override
    public abstract RecomposeScope endRestartGroup();

    @Override
    public abstract CompositionLocalMap getCurrentCompositionLocalMap();

    public PersistentCompositionLocalMap currentLocalMap() {
        return (PersistentCompositionLocalMap) getCurrentCompositionLocalMap();
    }

    public CompositionLocalMap currentCompositionLocalScope() {
        return getCurrentCompositionLocalMap();
    }

    public void createNode(app.node.NodeFactory factory) {
        createNode((Function0<?>) factory);
    }

    /** consume for a local the code holds under another name than CompositionLocal. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object consume(Object local) {
        return consume((androidx.compose.runtime.CompositionLocal) local);
    }
}
