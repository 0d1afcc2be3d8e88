/*
 * Provides two click handlers selected by kind, each capturing a family store, a context or config
 * store, and many pieces of screen state. Kind 0 packs the form state into a SubmitForm and passes
 * it, with two more states, to OtpAuthScreen.startVerification. Kind 1 launches a ConfigSyncJob on
 * the captured scope. Each constructor stores its arguments in its own field slots, so each branch
 * must read them back in the matching order.
 */
package app.onboarding;

import android.content.Context;

import app.chat.ConfigStore;
import app.chat.FamilyStore;
import app.functions.NoArgFunction;
import coroutines.CoroutineLauncher;
import coroutines.TaskScope;
import lang.UnitValue;
import runtime.StateValue;

public final class FlowStarter implements NoArgFunction {
    public final int kind;
    public final FamilyStore repository;
    public final Object context;
    public final StateValue state1;
    public final StateValue state2;
    public final Object callback;
    public final StateValue state3;
    public final StateValue state4;
    public final StateValue state5;
    public final StateValue state6;
    public final TaskScope scope;
    public final StateValue state7;
    public final StateValue state8;

    public FlowStarter(FamilyStore familyrepository, Context context, StateValue mutablestate, StateValue mutablestate_2, NoArgFunction checker, StateValue mutablestate_3, StateValue mutablestate_4, StateValue mutablestate_5, StateValue mutablestate_6, TaskScope coroutinescope, StateValue mutablestate_7, StateValue mutablestate_8) {
        kind = 0;
        repository = familyrepository;
        this.context = context;
        state1 = mutablestate;
        state2 = mutablestate_2;
        callback = checker;
        state3 = mutablestate_3;
        state4 = mutablestate_4;
        state5 = mutablestate_5;
        state6 = mutablestate_6;
        scope = coroutinescope;
        state7 = mutablestate_7;
        state8 = mutablestate_8;
    }

    /**
     * Kind 1 constructor: the config store goes into the context slot and the ninth state into
     * callback, which is why branch 1 casts them back.
     */
    public FlowStarter(TaskScope coroutinescope, FamilyStore familyrepository, StateValue mutablestate, StateValue mutablestate_2, StateValue mutablestate_3, StateValue mutablestate_4, StateValue mutablestate_5, ConfigStore store, StateValue mutablestate_6, StateValue mutablestate_7, StateValue mutablestate_8, StateValue mutablestate_9) {
        kind = 1;
        scope = coroutinescope;
        repository = familyrepository;
        state1 = mutablestate;
        state2 = mutablestate_2;
        state3 = mutablestate_3;
        state4 = mutablestate_4;
        state5 = mutablestate_5;
        context = store;
        state6 = mutablestate_6;
        state7 = mutablestate_7;
        state8 = mutablestate_8;
        callback = mutablestate_9;
    }
    @Override public final Object invoke() {
        switch (kind) {
        case 0: {
            FamilyStore familyrepository = repository;
            Context context = (Context) this.context;
            StateValue state1 = this.state1;
            StateValue state2 = this.state2;
            NoArgFunction checker = (NoArgFunction) this.callback;
            StateValue state3 = this.state3;
            StateValue state4 = this.state4;
            StateValue state5 = this.state5;
            StateValue state6 = this.state6;
            SubmitForm pair = new SubmitForm(familyrepository, context, state1, state2, checker, state3, state4, state5, state6, null);
            // state7 and state8 go to the verification step on their own rather than into the
            // form.
            OtpAuthScreen.startVerification(scope, state7, state8, pair);
            return UnitValue.INSTANCE;
        }
        default: {
            FamilyStore familyrepository = repository;
            // The fields are reordered into ConfigSyncJob's parameter order: state8 and the
            // callback state come last, after the config store and states 6 and 7.
            StateValue mutablestate = state8;
            StateValue mutablestate_2 = (StateValue) this.callback;
            StateValue mutablestate_3 = state1;
            StateValue mutablestate_4 = state2;
            StateValue mutablestate_5 = state3;
            StateValue mutablestate_6 = state4;
            StateValue mutablestate_7 = state5;
            ConfigStore store = (ConfigStore) this.context;
            StateValue mutablestate_8 = state6;
            StateValue mutablestate_9 = state7;
            ConfigSyncJob job = new ConfigSyncJob(familyrepository, mutablestate_3, mutablestate_4, mutablestate_5, mutablestate_6, mutablestate_7, store, mutablestate_8, mutablestate_9, mutablestate, mutablestate_2, null);
            // The job is launched on the captured scope, and the handler returns without waiting
            // for it.
            CoroutineLauncher.launch(scope, null, null, job, 3);
            return UnitValue.INSTANCE;
        }
        }
    }
}
