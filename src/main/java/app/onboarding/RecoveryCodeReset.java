/*
 * Resets the PIN with a one-time recovery code inside a coroutine. It checks the new PIN, redeems
 * the code against the set stored under recovery_codes, saves the reduced set and the new PIN,
 * then deletes a key store entry. g builds a fresh copy through l and runs p at once, so every
 * call reads the three states anew. p returns null on success; otherwise it returns a non-null
 * Integer identifying the failed check.
 */
package app.onboarding;

import java.security.KeyStore;

import app.chat.ConfigStore;
import app.chat.SecureStorage;
import org.dalvenex.app.core.RecoveryCodeSet;
import org.dalvenex.app.core.RecoveryCodes;

public final class RecoveryCodeReset extends C3.i_2 implements K3.e_2 {
    public final ConfigStore repo;
    public final P.Y_2 codeState;
    public final P.Y_2 newPinState;
    public final P.Y_2 confirmPinState;

    public RecoveryCodeReset(final ConfigStore repo, final P.Y_2 codeState, final P.Y_2 newPinState, final P.Y_2 confirmPinState, final A3.d_2 continuation) {
        super(2, continuation);
        this.repo = repo;
        this.codeState = codeState;
        this.newPinState = newPinState;
        this.confirmPinState = confirmPinState;
    }

    @Override
    public final Object g(final Object o, final Object o2) {
        final V3.w_2 scope = (V3.w_2)o;
        return ((RecoveryCodeReset)this.l((A3.d_2)o2, scope)).p(kotlin.Unit.INSTANCE);
    }

    @Override
    public final A3.d_2 l(final A3.d_2 continuation, final Object o) {
        return new RecoveryCodeReset(this.repo, this.codeState, this.newPinState, this.confirmPinState, continuation);
    }

    @Override
    public final Object p(final Object o) {
        final B3.a_2 suspended = B3.a_2.COROUTINE_SUSPENDED;
        W1.H_2.B(o);
        final String code = (String)this.codeState.getValue();
        final String newPin = (String)this.newPinState.getValue();
        final String confirmPin = (String)this.confirmPinState.getValue();
        final ConfigStore repo = this.repo;
        L3.l_2.e((Object)repo, "repo");
        L3.l_2.e((Object)code, "code");
        L3.l_2.e((Object)newPin, "newPin");
        L3.l_2.e((Object)confirmPin, "confirmPin");
        // The new PIN must be exactly four digits.
        boolean validPin = newPin.length() == 4;
        // The loop stops at the first non-digit. For "12a4", validPin turns false at index 2 and
        // the else branch supplies the result; "12345" fails on length alone.
        for (int i = 0; validPin && i < newPin.length(); i++) {
            if (!Character.isDigit(newPin.charAt(i))) {
                validPin = false;
            }
        }
        Integer result;
        if (validPin) {
            // The checks run in a fixed order: format, match with confirmPin, stored secret,
            // decoding, then redemption. The first check that fails decides the result.
            if (!newPin.equals(confirmPin)) {
                result = 2131755637;
            }
            else {
                final SecureStorage secureStorage = repo.secureStorage;
                final String secret = secureStorage.getSecret("recovery_codes");
                if (secret == null) {
                    result = 2131755569;
                }
                else {
                    RecoveryCodeSet decode;
                    try {
                        decode = RecoveryCodeSet.Companion.decode(secret);
                    }
                    catch (IndexOutOfBoundsException exception) {
                        // A stored set that cannot be decoded yields the same value as an unknown
                        // code, and storage is not touched.
                        return 2131755402;
                    }
                    final RecoveryCodeSet redeem = RecoveryCodes.INSTANCE.redeem(code, decode);
                    if (redeem == null) {
                        result = 2131755402;
                    }
                    else {
                        // The reduced set is written before setPin, so a redeemed code cannot be
                        // used again once the PIN has been replaced.
                        secureStorage.putSecret("recovery_codes", redeem.encode());
                        repo.setPin(newPin);
                        try {
                            final KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
                            instance.load(null);
                            instance.deleteEntry("yamete_biometric_provision");
                            result = null;
                        } 
                        catch (Exception exception2) {
                            // Failures while opening the key store or deleting the entry are
                            // ignored; the PIN has already changed, so the result stays null.
                            result = null;
                        }
                    }
                }
            }
        }
        else {
            result = 2131755635;
        }
        return result;
    }
}
