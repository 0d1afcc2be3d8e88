// Stand-in for the Compose runtime (not served for Android here): no real counterpart. The runtime
// functions in the form the Java code's shortened and renamed names (P.b_2, app.runtime.ComposeUpdater,
// runtime.ComposeUpdater…) hand on to: mutableStateOf, LaunchedEffect with a decompiled suspend
// lambda as its block, the scope rememberCoroutineScope keeps, Updater.set, currentCompositeKeyHash.
package androidx.compose.runtime;

import kotlin.jvm.functions.Function2;

public final class JavaRuntime {
    private JavaRuntime() {
    }

    /** mutableStateOf(value) with structural equality: one of the stand-in's state objects (a P.Y_2). */
    @SuppressWarnings("unchecked")
    public static P.Y_2 mutableStateOf(Object value) {
        return (P.Y_2) SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
    }

    /** The scope object rememberCoroutineScope remembers (the Java code remembers it itself). */
    public static RememberedScopeNames coroutineScope(Composer composer) {
        return new RememberedScopeNames(composer.getApplyCoroutineContext());
    }

    /** LaunchedEffect(key, block): (re)started when [key] changes, cancelled when it leaves. */
    public static void launchedEffect(Object block, Composer composer, Object key) {
        composer.startReplaceGroup(0x4c61756e);
        boolean changed = composer.changed(key);
        Object slot = composer.rememberedValue();
        if (changed || slot == Composer.Companion.getEmpty()) {
            composer.updateRememberedValue(new LaunchedEffectImpl(composer.getApplyCoroutineContext(), suspendBlock(block)));
        }
        composer.endReplaceGroup();
    }

    /**
     * A decompiled suspend lambda (a Function2 of scope and continuation under any alias, or a
     * C3.SuspendLambda) as kotlinx runs a `suspend CoroutineScope.() -> Unit`: it is handed the scope
     * and continuation under the names the decompiled code casts them to.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Function2 suspendBlock(Object block) {
        return new Function2<Object, Object, Object>() {
            @Override
            public Object invoke(Object scope, Object continuation) {
                Object s = V3.CoroutineScope.of((kotlinx.coroutines.CoroutineScope) scope);
                Object c = app.coroutines.Continuation.of((kotlin.coroutines.Continuation<Object>) continuation);
                Object result = block instanceof Function2 ? ((Function2) block).invoke(s, c) : ((C3.SuspendLambda) block).invoke(s, c);
                return realSuspended(result);
            }
        };
    }

    /** Any of the decompiled code's COROUTINE_SUSPENDED markers as kotlin's. */
    public static Object realSuspended(Object result) {
        if (result == B3.CoroutineSingletons.COROUTINE_SUSPENDED || result == B3.a_2.COROUTINE_SUSPENDED
                || result == app.coroutines.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return B3.CoroutineSingletons.real();
        }
        return result;
    }

    /** Updater.set: [setter] applied to the node the pass is filling. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void set(Object setter, Composer composer, Object value) {
        composer.apply(value, (Function2) setter);
    }

    public static int currentKeyHash(Composer composer) {
        return composer.getCompoundKeyHash();
    }

    /** updateChangedFlags: the stand-in never skips, so the flags pass on as they are. */
    public static int updateChangedFlags(int flags) {
        return flags;
    }
}
