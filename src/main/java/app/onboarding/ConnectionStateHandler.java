package app.onboarding;

import app.api.Member;
import app.chat.ConfigStore;
import app.chat.FamilyStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Each connection change builds a HistoryLoadTask carrying the new connected flag and all of the
 * screen's state holders.
 */
public final class ConnectionStateHandler implements K3.c_2 {
    public final V3.w_2 $scope;
    public final Member $repository;
    public final String $threadId;
    public final FamilyStore $chatState;
    public final ConfigStore $dataSource;
    public final P.Y_2 $pendingMessage$delegate;
    public final P.S0 $scrollState;
    public final P.Y_2 $isLoading$delegate;
    public final P.Y_2 $error$delegate;
    public final P.Y_2 $messages$delegate;
    public final P.Y_2 $typingUsers$delegate;
    public final P.Y_2 $nextHistoryCursor$delegate;
    public final P.Y_2 $pendingAttachments$delegate;
    public final P.Y_2 $hasLoadedHistory$delegate;

    public ConnectionStateHandler(V3.w_2 scope, Member repository, String threadId, FamilyStore chatState,
            ConfigStore dataSource, P.Y_2 pendingMessage, P.S0 scrollState, P.Y_2 isLoading, P.Y_2 error,
            P.Y_2 messages, P.Y_2 typingUsers, P.Y_2 nextHistoryCursor, P.Y_2 pendingAttachments,
            P.Y_2 hasLoadedHistory) {
        this.$scope = scope;
        this.$repository = repository;
        this.$threadId = threadId;
        this.$chatState = chatState;
        this.$dataSource = dataSource;
        this.$pendingMessage$delegate = pendingMessage;
        this.$scrollState = scrollState;
        this.$isLoading$delegate = isLoading;
        this.$error$delegate = error;
        this.$messages$delegate = messages;
        this.$typingUsers$delegate = typingUsers;
        this.$nextHistoryCursor$delegate = nextHistoryCursor;
        this.$pendingAttachments$delegate = pendingAttachments;
        this.$hasLoadedHistory$delegate = hasLoadedHistory;
    }

    @Override
    public final Object invoke(Object value) {
        // The value must be a non-null Boolean; unboxing null throws NullPointerException.
        boolean connected = (Boolean) value;
        Member repository = this.$repository;
        String threadId = this.$threadId;
        P.Y_2 isLoading = this.$isLoading$delegate;
        P.Y_2 messages = this.$messages$delegate;
        P.Y_2 typingUsers = this.$typingUsers$delegate;
        P.Y_2 hasLoadedHistory = this.$hasLoadedHistory$delegate;
        FamilyStore chatState = this.$chatState;
        ConfigStore dataSource = this.$dataSource;
        P.Y_2 pendingMessage = this.$pendingMessage$delegate;
        P.S0 scrollState = this.$scrollState;
        P.Y_2 error = this.$error$delegate;
        P.Y_2 nextHistoryCursor = this.$nextHistoryCursor$delegate;
        P.Y_2 pendingAttachments = this.$pendingAttachments$delegate;
        HistoryLoadTask task = new HistoryLoadTask(repository, connected, threadId, chatState, dataSource,
                pendingMessage, scrollState, isLoading, error, messages, typingUsers, nextHistoryCursor,
                pendingAttachments, hasLoadedHistory, null);
        // Every call hands a new task to V3.z_2.t with $scope. Nothing here cancels or waits for a
        // task from an earlier call.
        V3.z_2.t($scope, null, null, task, 3);
        return Unit.INSTANCE;
    }
}
