/*
 * Packages one of three deferred UI actions as a no-argument function. Each constructor fixes kind
 * (0, 1 or 2) and stores its arguments in shared Object or state fields, and invoke later casts
 * them back and dispatches on kind. Kind 0 starts sending a chat message, kind 1 clears a text
 * state and launches a setup task, and kind 2 launches a family setup task.
 */
package app.onboarding;

import android.content.Context;
import app.chat.ChatRepository;
import app.chat.FamilyStore;
import K3.Function0;
import P.Y_2;
import w3.Unit;

public final class DeferredAction implements Function0 {

    /**
     * Set only by the constructors, so it decides which casts in invoke are valid for subject,
     * argument and target.
     */
    public final int kind;

    public final Object subject;

    public final Object argument;

    public final Y_2 firstState;

    public final V3.w_2 scope;

    public final Y_2 secondState;

    public final Object target;

    public DeferredAction(FamilyStore subject, Context argument, Y_2 firstState, V3.w_2 scope, Y_2 secondState, Y_2 target) {
        this.kind = 2;
        this.subject = subject;
        this.argument = argument;
        this.firstState = firstState;
        this.scope = scope;
        this.secondState = secondState;
        this.target = target;
    }

    /**
     * Unlike the other constructors, this one puts the Context in subject and a state holder in
     * argument, so a field's meaning differs per kind.
     */
    public DeferredAction(Y_2 firstState, Context subject, Y_2 secondState, V3.w_2 scope, Y_2 argument, Y_2 target) {
        this.kind = 1;
        this.firstState = firstState;
        this.subject = subject;
        this.secondState = secondState;
        this.scope = scope;
        this.argument = argument;
        this.target = target;
    }

    public DeferredAction(String subject, V3.w_2 scope, ChatRepository target, String argument, Y_2 firstState, Y_2 secondState) {
        this.kind = 0;
        this.subject = subject;
        this.scope = scope;
        this.target = target;
        this.argument = argument;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ChatComposablesKt.startSendMessage(this.scope, (ChatRepository) this.target, (String) this.argument, this.firstState, this.secondState, (String) this.subject, null, null, 192);
                return Unit.a;
            case 1:
                // The first state is emptied before the task is built and launched, so it is
                // already blank when the launch call runs.
                this.firstState.setValue("");
                SetupTask setupTask = new SetupTask((Context) this.subject, this.secondState, null);
                SetupLaunchers.launchWithState(this.scope, (Y_2) this.argument, (Y_2) this.target, setupTask);
                return Unit.a;
            // Reached for kind 2 and for any other kind value, though the constructors only
            // produce 0, 1 and 2.
            default:
                SetupTask familyTask = new SetupTask((FamilyStore) this.subject, (Context) this.argument, this.firstState, null);
                FamilyLaunchers.launchWithState(this.scope, this.secondState, (Y_2) this.target, familyTask);
                return Unit.a;
        }
    }
}
