/*
 * Starts a history load each time it is invoked with a Boolean. It unboxes the flag and builds a
 * new HistoryLoadJob2 from the repository, user id, that flag, two stores, a P.S0 and several
 * MutableState holders. It then hands the task with the captured CoroutineScope to V3.z_2.t.
 * Construction only stores references, and invoke always returns Unit.
 */
package app.onboarding;

import androidx.compose.runtime.MutableState;

import app.api.ChatRepository;
import app.chat.ConfigStore;
import app.chat.FamilyStore;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

/**
 * Action that takes a boolean refresh parameter and launches a coroutine.
 */
public final class LaunchMessageJob implements Function1 {

    public final CoroutineScope scope;
    public final ChatRepository repository;
    public final String userId;
    public final FamilyStore tokenStore;
    public final ConfigStore prefsStore;
    public final MutableState session;
    public final P.S0 stateHolder;
    public final MutableState loadingState;
    public final MutableState filterState;
    public final MutableState errorState;
    public final MutableState pagingState;
    public final MutableState flagState;
    public final MutableState itemsState;
    public final MutableState cursorState;

    public LaunchMessageJob(CoroutineScope scope, ChatRepository repository, String userId, FamilyStore tokenStore, ConfigStore prefsStore, MutableState session, P.S0 stateHolder, MutableState loadingState, MutableState filterState, MutableState errorState, MutableState pagingState, MutableState flagState, MutableState itemsState, MutableState cursorState) {
        this.scope = scope;
        this.repository = repository;
        this.userId = userId;
        this.tokenStore = tokenStore;
        this.prefsStore = prefsStore;
        this.session = session;
        this.stateHolder = stateHolder;
        this.loadingState = loadingState;
        this.filterState = filterState;
        this.errorState = errorState;
        this.pagingState = pagingState;
        this.flagState = flagState;
        this.itemsState = itemsState;
        this.cursorState = cursorState;
    }

    @Override
    public Object invoke(Object refresh) {
        // The argument must be a non-null Boolean: null fails with NullPointerException at
        // unboxing, and any other type fails with ClassCastException.
        boolean refreshFlag = ((Boolean) refresh).booleanValue();
        kotlinx.coroutines.CoroutineScope scope = this.scope;
        app.api.ChatRepository repository = this.repository;
        String userId = this.userId;
        app.chat.FamilyStore tokenStore = this.tokenStore;
        app.chat.ConfigStore prefsStore = this.prefsStore;
        androidx.compose.runtime.MutableState session = this.session;
        P.S0 stateHolder = this.stateHolder;
        androidx.compose.runtime.MutableState loadingState = this.loadingState;
        androidx.compose.runtime.MutableState filterState = this.filterState;
        androidx.compose.runtime.MutableState errorState = this.errorState;
        androidx.compose.runtime.MutableState pagingState = this.pagingState;
        androidx.compose.runtime.MutableState flagState = this.flagState;
        androidx.compose.runtime.MutableState itemsState = this.itemsState;
        androidx.compose.runtime.MutableState cursorState = this.cursorState;

        // refreshFlag goes third, between userId and tokenStore. The other arguments follow the
        // field order without the scope, and a trailing null ends the list. Because many
        // parameters are MutableState, a reordering would compile and still pass the wrong
        // holders.
        app.onboarding.HistoryLoadJob2 b = new app.onboarding.HistoryLoadJob2(repository, userId, refreshFlag, tokenStore, prefsStore, session, stateHolder, loadingState, filterState, errorState, pagingState, flagState, itemsState, cursorState, null);
        // Every call creates its own task object, so consecutive invocations with true or false
        // produce independent tasks.
        V3.z_2.t(scope, null, null, b, 3);
        return kotlin.Unit.INSTANCE;
    }
}
