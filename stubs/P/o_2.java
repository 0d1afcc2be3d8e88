// Stand-in for the Compose runtime's ComposerImpl under the shortened name the Java code uses
// (dialect "A": single-letter members; public fields O = inserting and P_3 = compoundKeyHash).
// The one composer, androidx.compose.runtime.ViewComposer, extends it and keeps the fields current.
package P;

import kotlin.jvm.functions.Function0;

public abstract class o_2 extends runtime.UiComposer {
    /** inserting: always true here. */
    public boolean O = true;
    /** compoundKeyHash of the current group. */
    public int P_3;

    @Override
    public abstract q0_2 endRestartGroup();

    @Override
    public abstract k0_2 getCurrentCompositionLocalMap();

    /** getSkipping(). */
    public boolean C() {
        return getSkipping();
    }

    /** rememberedValue(). */
    public Object M() {
        return rememberedValue();
    }

    /** shouldExecute, its arguments in the shortened order (flags, parametersChanged). */
    public boolean P(int flags, boolean parametersChanged) {
        return shouldExecute(parametersChanged, flags);
    }

    /** skipToGroupEnd(). */
    public void S() {
        skipToGroupEnd();
    }

    /** startReplaceGroup(key). */
    public void X(int key) {
        startReplaceGroup(key);
    }

    /** startRestartGroup(key). */
    public o_2 Y(int key) {
        startRestartGroup(key);
        return this;
    }

    /** startReusableNode(). */
    public void a0() {
        startReusableNode();
    }

    /** changed(Int). */
    public boolean f(int value) {
        return changed(value);
    }

    /** changed(Any?). */
    public boolean h(Object value) {
        return changed(value);
    }

    /** updateRememberedValue(value). */
    public void h0(Object value) {
        updateRememberedValue(value);
    }

    /** changed(Boolean). */
    public boolean i(boolean value) {
        return changed(value);
    }

    /** changedInstance(value). */
    public boolean j(Object value) {
        return changedInstance(value);
    }

    /** useNode(). */
    public void k0() {
        useNode();
    }

    /** consume(local). */
    public Object l(Object local) {
        return consume(local);
    }

    /** createNode(factory). */
    public void m(y0.x_2 factory) {
        createNode((Function0<?>) factory);
    }

    /** currentCompositionLocalMap. */
    public k0_2 n() {
        return getCurrentCompositionLocalMap();
    }

    /** end(isNode). */
    public void q(boolean isNode) {
        end(isNode);
    }

    /** endRestartGroup(). */
    public q0_2 u() {
        return endRestartGroup();
    }
}
