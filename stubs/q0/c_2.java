// Stand-in for Compose runtime-saveable's RememberSaveableKt under the shortened name the Java code
// uses: E(inputs, saver, init, composer, changed, default) = rememberSaveable(*inputs, init = init),
// which the stand-in keeps as remember(*inputs) { init() }.
package q0;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;

public final class c_2 {
    private c_2() {
    }

    public static Object E(Object[] inputs, Object saver, Object init, Composer composer, int changed, int mask) {
        composer.startReplaceGroup(0x53617665);
        boolean invalid = false;
        for (Object input : inputs) invalid |= composer.changed(input);
        Object slot = composer.rememberedValue();
        if (invalid || slot == Composer.Companion.getEmpty()) {
            slot = ((Function0<?>) init).invoke();
            composer.updateRememberedValue(slot);
        }
        composer.endReplaceGroup();
        return slot;
    }
}
