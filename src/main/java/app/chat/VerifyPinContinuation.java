/*
 * Runs one PIN check for ConfigStore.verifyPin as a suspend lambda whose body has no suspension
 * point. Under the prefs monitor it reads the lockout state and answers LOCKED while a lock is in
 * force at the captured time, or FAIL when no PIN is stored. Otherwise it verifies the PIN against
 * the stored hash and salt, records success or failure in the lockout state, and returns the
 * ChatParticipant.
 */
package app.chat;

import B3.CoroutineSingletons;
import C3.SuspendLambda;
import V3.CoroutineScope;
import A3.Continuation;
import app.functions.TwoArgFunction;
import kotlin.NoWhenBranchMatchedException;
import w3.Unit;

import org.dalvenex.app.core.PinHasher;
import org.dalvenex.app.core.PinLockout;
import org.dalvenex.app.core.PinLockoutState;
import org.dalvenex.app.core.PinVerifyResult;

public final class VerifyPinContinuation extends SuspendLambda implements TwoArgFunction {
    public final long nowMillis;
    public final String pin;
    public final ConfigStore store;

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        W1.H_2.B(obj);
        ConfigStore configStore = this.store;
        // Holding the monitor across read, verify and write keeps two concurrent attempts from
        // counting from the same failure total; the ConfigStore setters called here take the same
        // monitor again, which Java's reentrant locks allow.
        synchronized (configStore.prefs) {
            long j = this.nowMillis;
            String periodStr = this.pin;
            PinLockoutState lockedUntilEpochMs = configStore.getPinLockoutState();
            PinLockout lockout = PinLockout.INSTANCE;
            ChatParticipant participant = ChatParticipant.LOCKED;
            if (!lockout.isLocked(lockedUntilEpochMs, j)) {
                String prevHash = configStore.getPinHash();
                // With no PIN stored, FAIL is returned and the lockout state is left unchanged.
                if (prevHash == null) {
                    participant = ChatParticipant.FAIL;
                } else {
                    PinVerifyResult result = PinHasher.INSTANCE.verifyPin(periodStr, prevHash, configStore.prefs.getString("pin_salt", null));
                    switch (result) {
                        case OK:
                            configStore.setPinLockoutState(lockout.afterSuccess());
                            participant = ChatParticipant.OK;
                            break;
                        case OK_NEEDS_MIGRATION:
                            // storing the PIN again rewrites the hash in the current form
                            configStore.setPin(periodStr);
                            // setPin also zeroes the failure count and lock time, so the lockout
                            // is reset here without calling afterSuccess.
                            participant = ChatParticipant.OK;
                            break;
                        case FAIL:
                            // afterFailure gets the state read at the top and the captured time,
                            // and the next count and lock are built from those.
                            configStore.setPinLockoutState(lockout.afterFailure(lockedUntilEpochMs, j));
                            participant = ChatParticipant.FAIL;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
            }
            return participant;
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance bound to the given continuation and runs its body at once with
        // Unit.
        return ((VerifyPinContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    public VerifyPinContinuation(ConfigStore pinHasher, long pinLockout, String str, Continuation completion) {
        super(2, completion);
        this.store = pinHasher;
        this.nowMillis = pinLockout;
        this.pin = str;
    }

    @Override
    public final Continuation create(Continuation completion, Object obj) {
        // Copies the captured store, time and PIN, so each created run starts from the same
        // inputs.
        return new VerifyPinContinuation(this.store, this.nowMillis, this.pin, completion);
    }
}
