/*
 * Content lambda that draws one action through M.E0_2.g. Its onClick is a remembered
 * ButtonClickAction holding the callbacks, the repository, the scope and the busy, pin, codes,
 * error and perms states. The action is enabled only while busy is false, and its label comes from
 * StateContent over busy.
 */
package app.onboarding;

import androidx.compose.runtime.MutableState;

import app.chat.ConfigStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScaffoldContent implements Function2 {
    public final CoroutineScope scope;
    public final ConfigStore repo;
    public final Function0 onSkip;
    public final Function0 onDone;
    public final MutableState busy;
    public final MutableState pin;
    public final MutableState codes;
    public final MutableState error;
    public final MutableState perms;

    public ScaffoldContent(Function0 onSkip, Function0 onDone, ConfigStore repo, MutableState busy, MutableState pin,
                           MutableState codes, MutableState error, MutableState perms, CoroutineScope scope) {
        this.scope = scope;
        this.repo = repo;
        this.onSkip = onSkip;
        this.onDone = onDone;
        this.busy = busy;
        this.pin = pin;
        this.codes = codes;
        this.error = error;
        this.perms = perms;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        P.o_2 composer = (P.o_2) obj;
        // The second argument carries the change bits; when the low two bits equal 2 and
        // composer.C() is true, the body is skipped.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.C()) {
            composer.S();
        } else {
            MutableState busyState = this.busy;
            boolean enabled = !((Boolean) busyState.getValue());
            composer.X(-1224400529);
            // Only scope, repo, onSkip and onDone act as keys. The five states captured at the
            // first build are kept until one of these four changes.
            boolean invalid = composer.j(this.scope) | composer.j(this.repo) | composer.h(this.onSkip) | composer.h(this.onDone);
            Object clickSlot = composer.M();
            if (invalid || clickSlot == P.k_2.a) {
                ButtonClickAction action = new ButtonClickAction(this.onSkip, this.onDone, this.repo, this.busy, this.pin,
                        this.codes, this.error, this.perms, this.scope);
                composer.h0(action);
                clickSlot = action;
            }
            Function0 onClick = (Function0) clickSlot;
            composer.q(false);
            // enabled is read from busy in this composition, so a true busy passes false.
            M.E0_2.g(onClick, null, enabled, null, null, null, X.k_2.d(331794368, new StateContent(busyState, 27), composer),
                    composer, 805306368, 506);
        }
        return Unit.INSTANCE;
    }
}
