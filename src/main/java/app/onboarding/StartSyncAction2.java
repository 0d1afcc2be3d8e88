/*
 * A no-argument callback that, each time it is invoked, launches an ActivateCoroutine in the
 * captured main scope and returns at once. The twelve captured values other than the scope are
 * fixed at construction and passed to the coroutine in the same order on every call. Repeated
 * invocations therefore start independent coroutines that share the same state holders and stores.
 * The callback itself neither reads nor writes any of those states.
 */
package app.onboarding;

import app.chat.ConfigStore;
import app.chat.FamilyStore;
import app.compose.MutableState;
import app.coroutines.CoroutineLauncher;
import app.coroutines.CoroutineScope;
import app.functions.NoArgFunction;
import app.util.Unit;

import java.util.List;

public final class StartSyncAction2 implements NoArgFunction {
    /**
     * Used only as the launch target. Cancelling this scope decides the lifetime of every
     * coroutine the callback starts.
     */
    public final /* synthetic */ CoroutineScope $mainScope;
    public final /* synthetic */ int $index;
    public final /* synthetic */ MutableState<List<PlotResources>> $plotRefs$delegate;
    public final /* synthetic */ MutableState<String> $regNum$delegate;
    public final /* synthetic */ ConfigStore $store;
    public final /* synthetic */ MutableState<String> $updateCount$delegate;
    public final /* synthetic */ FamilyStore $updateRepo;
    public final /* synthetic */ String $url;
    /**
     * Three separate boolean states share this base name. They are passed to the coroutine in the
     * order plain, $1, $2, so swapping two of them changes which state the coroutine updates.
     */
    public final /* synthetic */ MutableState<Boolean> $isInitialized$delegate;
    public final /* synthetic */ MutableState<Boolean> $isInitialized$delegate$1;
    public final /* synthetic */ MutableState<Boolean> $isInitialized$delegate$2;
    public final /* synthetic */ MutableState<Boolean> $isSyncing$delegate;
    public final /* synthetic */ MutableState<AppearanceSettings> $preferences$delegate;

    /**
     * Parameter order differs from field declaration order. The three isInitialized parameters map
     * to the plain, $1 and $2 fields in that sequence, so callers must pass them in that order.
     */
    public StartSyncAction2(CoroutineScope $mainScope2, String $url2, int $index2, MutableState<AppearanceSettings> $preferences$delegate2, MutableState<String> $regNum$delegate2, MutableState<String> $updateCount$delegate2, MutableState<Boolean> $isSyncing$delegate2, MutableState<List<PlotResources>> $plotRefs$delegate2, MutableState<Boolean> $isInitialized$delegate2, MutableState<Boolean> $isInitialized$delegate3, MutableState<Boolean> $isInitialized$delegate4, ConfigStore $store2, FamilyStore $updateRepo2) {
        this.$mainScope = $mainScope2;
        this.$url = $url2;
        this.$index = $index2;
        this.$preferences$delegate = $preferences$delegate2;
        this.$regNum$delegate = $regNum$delegate2;
        this.$updateCount$delegate = $updateCount$delegate2;
        this.$isSyncing$delegate = $isSyncing$delegate2;
        this.$plotRefs$delegate = $plotRefs$delegate2;
        this.$isInitialized$delegate = $isInitialized$delegate2;
        this.$isInitialized$delegate$1 = $isInitialized$delegate3;
        this.$isInitialized$delegate$2 = $isInitialized$delegate4;
        this.$store = $store2;
        this.$updateRepo = $updateRepo2;
    }

    public final Object invoke() {
        // The trailing null is the new coroutine's continuation, and the two nulls and 3 go to
        // launch$default unchanged. The returned job is discarded, so nothing here waits for or
        // cancels it.
        CoroutineLauncher.launch$default(this.$mainScope, null, null, new ActivateCoroutine(this.$url, this.$index, this.$preferences$delegate, this.$regNum$delegate, this.$updateCount$delegate, this.$isSyncing$delegate, this.$plotRefs$delegate, this.$isInitialized$delegate, this.$isInitialized$delegate$1, this.$isInitialized$delegate$2, this.$store, this.$updateRepo, null), 3);
        return Unit.INSTANCE;
    }
}
