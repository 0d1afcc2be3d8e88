/*
 * Holds the inputs for one of two background jobs; when invoked, it builds that job and hands it
 * with the captured scope to V3.z_2.t. The constructor used fixes kind. The MemberDevice
 * constructor sets 0 and leads to an AliasRegistrationJob; the TimeRequestEntry constructor sets 1
 * and leads to a ChatSendTask. The two constructors take the same kinds of values in different
 * parameter orders, which matters when editing call sites.
 */
package app.onboarding;

import androidx.compose.runtime.MutableState;

import app.api.MemberDevice;
import app.api.TimeRequestEntry;
import app.chat.ConfigStore;
import app.chat.FamilyStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * No-arg action that launches one of two coroutine jobs, selected by {@code kind}.
 */
public final class LaunchTaskJob implements Function0 {

    public final int kind;
    public final CoroutineScope scope;
    public final MutableState resetState;
    public final int index;
    /**
     * source is typed Object because it holds a MemberDevice for kind 0 and a TimeRequestEntry for
     * kind 1. The casts in invoke rely on the constructor having set kind to match.
     */
    public final Object source;
    public final String name;
    public final FamilyStore tokenStore;
    public final ConfigStore prefsStore;
    public final MutableState progressState;
    public final MutableState attemptState;
    public final MutableState errorState;
    public final MutableState aliasState;
    public final MutableState flagState;
    public final MutableState loadingState;
    public final MutableState doneState;

    public LaunchTaskJob(int index, ConfigStore prefsStore, FamilyStore tokenStore, MemberDevice source, MutableState resetState, MutableState progressState, MutableState attemptState, MutableState errorState, MutableState aliasState, MutableState flagState, MutableState loadingState, MutableState doneState, CoroutineScope scope, String name) {
        // kind is fixed to 0 here and never changes; only this constructor accepts a MemberDevice.
        this.kind = 0;
        this.scope = scope;
        this.resetState = resetState;
        this.index = index;
        this.source = source;
        this.name = name;
        this.tokenStore = tokenStore;
        this.prefsStore = prefsStore;
        this.progressState = progressState;
        this.attemptState = attemptState;
        this.errorState = errorState;
        this.aliasState = aliasState;
        this.flagState = flagState;
        this.loadingState = loadingState;
        this.doneState = doneState;
    }

    public LaunchTaskJob(TimeRequestEntry source, String name, CoroutineScope scope, int index, MutableState resetState, MutableState progressState, MutableState attemptState, MutableState errorState, MutableState aliasState, MutableState flagState, MutableState loadingState, MutableState doneState, FamilyStore tokenStore, ConfigStore prefsStore) {
        this.kind = 1;
        this.source = source;
        this.name = name;
        this.scope = scope;
        this.index = index;
        this.resetState = resetState;
        this.progressState = progressState;
        this.attemptState = attemptState;
        this.errorState = errorState;
        this.aliasState = aliasState;
        this.flagState = flagState;
        this.loadingState = loadingState;
        this.doneState = doneState;
        this.tokenStore = tokenStore;
        this.prefsStore = prefsStore;
    }

    @Override
    public Object invoke() {
        // Only kind 0 has a case; every other kind falls through to the code after the switch,
        // which is the kind 1 path.
        switch (kind) {
            case 0:
                // The kind 0 path clears resetState to null before the job is built and handed
                // over. The kind 1 path does not write resetState and instead passes it into
                // ChatSendTask.
                resetState.setValue(null);

                String name = this.name;
                MutableState flagState = this.flagState;
                MutableState loadingState = this.loadingState;
                MutableState doneState = this.doneState;
                int index = this.index;
                MemberDevice session = (MemberDevice) this.source;
                FamilyStore tokenStore = this.tokenStore;
                ConfigStore prefsStore = this.prefsStore;
                CoroutineScope scope = this.scope;
                MutableState progressState = this.progressState;
                MutableState attemptState = this.attemptState;
                MutableState errorState = this.errorState;
                MutableState aliasState = this.aliasState;

                // AliasRegistrationJob receives neither the scope nor resetState; the remaining
                // values follow its own parameter order, ending with a null.
                AliasRegistrationJob b = new AliasRegistrationJob(index, session, name, tokenStore, prefsStore, progressState, attemptState, errorState, aliasState, flagState, loadingState, doneState, null);
                V3.z_2.t(scope, null, null, b, 3);
                return Unit.INSTANCE;
        }

        // kind == 1
        TimeRequestEntry entry = (TimeRequestEntry) this.source;
        String name2 = this.name;
        MutableState resetState = this.resetState;
        MutableState errorState = this.errorState;
        MutableState loadingState = this.loadingState;
        MutableState doneState = this.doneState;
        // entry.id is read at invoke time, so a null source throws NullPointerException here,
        // before any task exists.
        int id = entry.id;
        int index2 = this.index;
        MutableState progressState = this.progressState;
        MutableState attemptState = this.attemptState;
        MutableState flagState = this.flagState;
        FamilyStore tokenStore = this.tokenStore;
        ConfigStore prefsStore = this.prefsStore;
        CoroutineScope scope = this.scope;
        MutableState aliasState = this.aliasState;

        // name2 is passed in two positions, alongside the literals false and null. resetState and
        // both stores are passed too, and a trailing null ends the list.
        ChatSendTask b2 = new ChatSendTask(id, name2, index2, false, null, resetState, progressState, attemptState, name2, errorState, aliasState, flagState, loadingState, doneState, tokenStore, prefsStore, null);
        V3.z_2.t(scope, null, null, b2, 3);
        return Unit.INSTANCE;
    }

}
