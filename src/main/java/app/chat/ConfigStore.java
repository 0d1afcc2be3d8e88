/*
 * Keeps the app's settings in one SharedPreferences file and a SecureStorage built over it. These
 * settings are the guard's on/off, window and pause, the PIN hash and lockout counters, blocked
 * domains, protected packages, role, setup progress and a short event log. Read-modify-write paths
 * (the log, lockout, PIN, sentinel-config updates and the two set caches) synchronize on the prefs
 * object, so they serialize with each other and with VerifyPinContinuation, which takes the same
 * monitor. The two string sets are cached in volatile fields that are filled on first read and
 * replaced by their setters. PIN checks go through verifyPin, and setting a PIN also resets the
 * lockout.
 */
package app.chat;

import C3.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;
import app.functions.OneArgFunction;
import app.support.IndexedLambda;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.dalvenex.app.core.GuardWindow;
import org.dalvenex.app.core.PinHasher;
import org.dalvenex.app.core.PinLockoutState;
import org.dalvenex.app.core.RecoveryCodeSet;
import org.dalvenex.app.core.SentinelConfig;
import org.dalvenex.app.core.TransitionLog;

public final class ConfigStore {
    /**
     * Setup-progress keys: clearOnboarding and setOnboardingComplete remove every key listed here,
     * so a new setup key must be added to be cleared. role and onboarding_complete are not in the
     * list, which is why resetOnboarding removes role on its own.
     */
    public static final List onboardingKeys = x3.m_2.C(new String[]{"onboarding_step", "member_step", "member_invite_code", "child_step", "child_disclosure_acked", "child_pairing_code", "child_device_label", "family_setup_email", "family_setup_awaiting_code", "family_setup_sign_in", "family_setup_reset", "otp_verify_email", "otp_verify_sent"});
    /**
     * Null until getBlockedDomains first loads it; volatile so the unlocked fast path in the
     * getter sees a set published under the prefs lock by another thread.
     */
    public volatile Set blockedDomainsCache;
    /**
     * Same lazy, volatile cache as blockedDomainsCache, for protected_packages.
     */
    public volatile Set protectedPackagesCache;
    public final SharedPreferences prefs;
    public final SecureStorage secureStorage;
    /** The secure storage under the name the recovery-code screen writes through (settings.putString). */
    public final SecureStorage settings;

    /**
     * Preferences are opened through the application context, so the store does not hold on to an
     * Activity passed in; mode 0 is Context.MODE_PRIVATE. secureStorage and settings end up as the
     * same object.
     */
    public ConfigStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("yamete_config", 0);
        Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        this.prefs = prefs;
        this.secureStorage = new SecureStorage(context, prefs);
        this.settings = this.secureStorage;
    }

    /**
     * The clock is read once here, before the work goes to V3.z_2.B, so the lock check and any new
     * lock time use the moment of the call. The eventual result is the ChatParticipant that
     * VerifyPinContinuation returns: LOCKED, OK or FAIL.
     */
    public static Object verifyPin(ConfigStore store, String pin, ContinuationImpl completion) {
        long nowMillis = System.currentTimeMillis();
        return V3.z_2.B(V3.I_2.a, new VerifyPinContinuation(store, nowMillis, pin, null), completion);
    }

    public final void logTransition(String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // The stored log is read, extended and written back inside the prefs lock, so two
        // concurrent calls cannot both read the old string and drop each other's entry.
        synchronized (this.prefs) {
            TransitionLog log = new TransitionLog(200);
            // Stored entries are appended again with their stored times before the new event is
            // added.
            for (TransitionLog.Entry entry : (List<TransitionLog.Entry>) readTransitionLog()) {
                log.append(entry.getEvent(), entry.getEpochMs());
            }
            // '|' and ':' separate the stored entries, so they are replaced in the event text
            log.append(T3.n_2.K(T3.n_2.K(event, '|', '_'), ':', '_'), System.currentTimeMillis());
            // commit writes synchronously, so the entry is on disk when this returns; because the
            // event's separators were replaced, a call with "paused|x:y" stores event "paused_x_y"
            // and reads back as one entry.
            this.prefs.edit().putString("transition_log", x3.l_2.T(log.getEntries(), "|", null, null, new IndexedLambda(4), 30)).commit();
        }
    }

    /**
     * All removals go through one editor and a single commit; a key that is not present is simply
     * left absent.
     */
    public final void clearOnboarding() {
        SharedPreferences.Editor editor = this.prefs.edit();
        for (Object remove : onboardingKeys) {
            editor.remove((String) remove);
        }
        editor.commit();
    }

    public final Set getBlockedDomains() {
        Set result;
        // Fast path: reads the volatile cache without taking the lock.
        Set it = this.blockedDomainsCache;
        if (it != null) {
            return x3.l_2.k0(it);
        }
        // Slow path re-checks under the lock so only one thread loads from prefs; a missing key
        // yields an empty set, which is cached as well, so later calls take the fast path.
        synchronized (this.prefs) {
            Set current = this.blockedDomainsCache;
            if (current == null) {
                Set raw = this.prefs.getStringSet("blocked_domains", null);
                if (raw == null) {
                    raw = EmptySet.INSTANCE;
                }
                Set parsed = x3.l_2.k0(raw);
                this.blockedDomainsCache = parsed;
                result = x3.l_2.k0(parsed);
            } else {
                result = x3.l_2.k0(current);
            }
        }
        return result;
    }

    public final SentinelConfig getSentinelConfig() {
        SentinelConfig initial = SentinelConfig.Companion.getInitial();
        // Each missing key falls back to SentinelConfig's initial value, except paused_until,
        // where a stored 0 means no pause and becomes null.
        boolean enabled = this.prefs.getBoolean("enabled", initial.isEnabled());
        int windowStart = this.prefs.getInt("window_start", initial.getWindow().getStartMinutes());
        int windowEnd = this.prefs.getInt("window_end", initial.getWindow().getEndMinutes());
        long pausedUntil = this.prefs.getLong("paused_until", 0L);
        return new SentinelConfig(enabled, new GuardWindow(windowStart, windowEnd), pausedUntil == 0L ? null : Long.valueOf(pausedUntil));
    }

    public final boolean isMuted() {
        return this.prefs.getBoolean("muted", false);
    }

    public final String getPinHash() {
        return this.prefs.getString("pin_hash", null);
    }

    /**
     * Same double-checked cached read as getBlockedDomains, over protected_packages.
     */
    public final Set getProtectedPackages() {
        Set result;
        Set it = this.protectedPackagesCache;
        if (it != null) {
            return x3.l_2.k0(it);
        }
        synchronized (this.prefs) {
            Set current = this.protectedPackagesCache;
            if (current == null) {
                Set raw = this.prefs.getStringSet("protected_packages", null);
                if (raw == null) {
                    raw = EmptySet.INSTANCE;
                }
                Set parsed = x3.l_2.k0(raw);
                this.protectedPackagesCache = parsed;
                result = x3.l_2.k0(parsed);
            } else {
                result = x3.l_2.k0(current);
            }
        }
        return result;
    }

    /**
     * Counts stored recovery codes not yet consumed; no stored secret, an empty list, or a decode
     * throwing IndexOutOfBounds or IllegalArgument all give 0. Example: three codes with one
     * consumed return 2.
     */
    public final int getRecoveryCodesRemaining() {
        String raw = this.secureStorage.getSecret("recovery_codes");
        if (raw != null) {
            try {
                List<RecoveryCodeSet.Entry> entries = RecoveryCodeSet.Companion.decode(raw).getEntries();
                if (!entries.isEmpty()) {
                    int count = 0;
                    Iterator<RecoveryCodeSet.Entry> it = entries.iterator();
                    while (it.hasNext()) {
                        // The ++count < 0 test only trips if the count wraps past
                        // Integer.MAX_VALUE.
                        if (!it.next().getConsumed() && ++count < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                    return count;
                }
            } catch (IndexOutOfBoundsException e) {
                // unreadable stored codes count as none left
            } catch (IllegalArgumentException unused) {
            }
        }
        return 0;
    }

    public final String getRole() {
        return this.prefs.getString("role", null);
    }

    /**
     * A missing or empty string gives an empty list; otherwise "1700:locked" becomes an entry at
     * 1700 with event "locked", since the text before the colon is the time and the rest is the
     * event.
     */
    public final List<TransitionLog.Entry> readTransitionLog() {
        String raw = this.prefs.getString("transition_log", null);
        if (raw == null || raw.length() == 0) {
            return EmptyList.INSTANCE;
        }
        // entries are stored as "epochMs:event" joined by '|'; pieces that do not parse are skipped
        Iterable pieces = T3.g_2.g0(raw, new String[]{"|"}, 6);
        List entries = new ArrayList();
        for (Object element : pieces) {
            String piece = (String) element;
            int colon = T3.g_2.W(piece, ":", 0, false, 6);
            TransitionLog.Entry entry = null;
            if (colon >= 0) {
                Long epochMs = T3.n_2.toLongOrNull(piece.substring(0, colon));
                if (epochMs != null) {
                    entry = new TransitionLog.Entry(epochMs.longValue(), piece.substring(colon + 1));
                }
            }
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * Three separate apply() edits set sign-in and clear the awaiting-code and reset flags; apply
     * writes to disk later, and all three keys are in onboardingKeys, so clearOnboarding wipes
     * them.
     */
    public final void markFamilySetupSignedIn() {
        SharedPreferences sharedPreferences = this.prefs;
        sharedPreferences.edit().putBoolean("family_setup_sign_in", true).apply();
        sharedPreferences.edit().putBoolean("family_setup_awaiting_code", false).apply();
        sharedPreferences.edit().putBoolean("family_setup_reset", false).apply();
    }

    /** The minor flag's handler (HistoryPagingLoader) names the sign-out step so. */
    public final void markHasMember() {
        markFamilySetupSignedIn();
    }

    /**
     * A stored 0 for pin_locked_until reads back as no lock (null), the inverse of how
     * setPinLockoutState stores null.
     */
    public final PinLockoutState getPinLockoutState() {
        long lockedUntil = this.prefs.getLong("pin_locked_until", 0L);
        return new PinLockoutState(this.prefs.getInt("pin_failed_attempts", 0), lockedUntil == 0L ? null : Long.valueOf(lockedUntil));
    }

    public final void setPinLockoutState(PinLockoutState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        // Count and lock time go out in one editor commit under the lock, so they change together.
        synchronized (this.prefs) {
            SharedPreferences.Editor editor = this.prefs.edit().putInt("pin_failed_attempts", state.getFailedAttempts());
            Long lockedUntil = state.getLockedUntilEpochMs();
            editor.putLong("pin_locked_until", lockedUntil != null ? lockedUntil.longValue() : 0L).commit();
        }
    }

    /**
     * The prefs write uses apply and reaches disk later, but the cache is replaced under the same
     * lock, so the next getBlockedDomains already returns the new set.
     */
    public final void setBlockedDomains(Set value) {
        Intrinsics.checkNotNullParameter(value, "value");
        synchronized (this.prefs) {
            Set copy = x3.l_2.k0(value);
            this.prefs.edit().putStringSet("blocked_domains", copy).apply();
            this.blockedDomainsCache = copy;
        }
    }

    /**
     * A null pause is stored as 0. updateSentinelConfig calls this inside the prefs lock for
     * read-modify-write changes.
     */
    public final void setSentinelConfig(SentinelConfig config) {
        SharedPreferences.Editor editor = this.prefs.edit().putBoolean("enabled", config.isEnabled()).putInt("window_start", config.getWindow().getStartMinutes()).putInt("window_end", config.getWindow().getEndMinutes());
        Long pausedUntil = config.getPausedUntilEpochMs();
        editor.putLong("paused_until", pausedUntil != null ? pausedUntil.longValue() : 0L).commit();
    }

    public final void setConsecutiveBypassCount(int count) {
        this.prefs.edit().putInt("consecutive_bypass_count", count).commit();
    }

    public final void setMuted(boolean value) {
        this.prefs.edit().putBoolean("muted", value).commit();
    }

    /**
     * The flag and the removal of every onboarding key go out in a single commit, whatever value
     * is passed.
     */
    public final void setOnboardingComplete(boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit().putBoolean("onboarding_complete", value);
        for (Object remove : onboardingKeys) {
            editor.remove((String) remove);
        }
        editor.commit();
    }

    public final void setProtectedPackages(Set value) {
        Intrinsics.checkNotNullParameter(value, "value");
        synchronized (this.prefs) {
            Set copy = x3.l_2.k0(value);
            this.prefs.edit().putStringSet("protected_packages", copy).apply();
            this.protectedPackagesCache = copy;
        }
    }

    public final void setRole(String value) {
        this.prefs.edit().putString("role", value).commit();
    }

    /**
     * Hashes outside the lock, then in one commit stores the hash, drops pin_salt so later checks
     * pass a null salt, and zeroes the failed-attempt count and lock time; a new PIN therefore
     * also lifts any lockout.
     */
    public final void setPin(String pin) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        String hash = PinHasher.INSTANCE.hashPin(pin);
        synchronized (this.prefs) {
            this.prefs.edit().putString("pin_hash", hash).remove("pin_salt").putInt("pin_failed_attempts", 0).putLong("pin_locked_until", 0L).commit();
        }
    }

    /**
     * Reads, transforms and writes under the prefs lock so concurrent updates do not overwrite
     * each other. A transform returning an equal config causes no write, and its result is
     * returned either way; it must return a SentinelConfig or the cast throws.
     */
    public final SentinelConfig updateSentinelConfig(OneArgFunction transform) {
        SentinelConfig next;
        synchronized (this.prefs) {
            SentinelConfig current = getSentinelConfig();
            next = (SentinelConfig) transform.invoke(current);
            if (!Intrinsics.areEqual(next, current)) {
                setSentinelConfig(next);
            }
        }
        return next;
    }

    // The names some callers use for the members above.

    public final String role() {
        return getRole();
    }

    public final SecureStorage getStorage() {
        return this.secureStorage;
    }

    public final SentinelConfig protectionSettings() {
        return getSentinelConfig();
    }

    public final PinLockoutState pinLockoutState() {
        return getPinLockoutState();
    }

    /**
     * Whether this device is under protection other than its own toggle: a paired child's device
     * (a device token and a child id from pairing) follows its family's policy.
     */
    public final boolean hasActiveProtection() {
        // All three must hold. A missing policy_child_id reads as -1 and fails, while an id of 0
        // passes.
        return "child".equals(getRole()) && this.secureStorage.read("policy_device_token") != null
                && this.prefs.getInt("policy_child_id", -1) >= 0;
    }

    // ---- A child's phone's setup (SetupScreenKt) ----

    /** The child setup's step (child_step); Disclosure until one was stored. */
    public final app.onboarding.OnboardingPhase getOnboardingStep() {
        // A stored name that matches no phase falls through the loop to Disclosure, the same as a
        // missing one.
        String name = this.prefs.getString("child_step", null);
        for (app.onboarding.OnboardingPhase phase : app.onboarding.OnboardingPhase.values()) {
            if (phase.name().equals(name)) {
                return phase;
            }
        }
        return app.onboarding.OnboardingPhase.Disclosure;
    }

    public final void setOnboardingStep(app.onboarding.OnboardingPhase step) {
        this.prefs.edit().putString("child_step", step.name()).apply();
    }

    /** The pairing page was shown: its step is recorded, so setup goes on from the disclosure. */
    public final void markPairingShown() {
        this.prefs.edit().putString("child_step", app.onboarding.OnboardingPhase.Disclosure.name()).apply();
    }

    /** Forgets the setup's progress (every onboarding key) and the role chosen for this phone. */
    public final void resetOnboarding() {
        // These are two separate commits, so the setup keys are removed before role is.
        clearOnboarding();
        this.prefs.edit().remove("role").commit();
    }

    /** Whether the disclosure was accepted (child_disclosure_acked holds when). */
    public final boolean getDisclosureAccepted() {
        return this.prefs.contains("child_disclosure_acked");
    }

    /**
     * true stores the current time under child_disclosure_acked, and false removes the key,
     * because getDisclosureAccepted checks only that the key exists.
     */
    public final void setDisclosureAccepted(boolean accepted) {
        if (accepted) {
            this.prefs.edit().putLong("child_disclosure_acked", System.currentTimeMillis()).apply();
        } else {
            this.prefs.edit().remove("child_disclosure_acked").apply();
        }
    }

    /** The name this phone is paired under (child_device_label); "" until one was typed. */
    public final String getDeviceName() {
        String name = this.prefs.getString("child_device_label", null);
        return name != null ? name : "";
    }

    public final void setDeviceName(String name) {
        this.prefs.edit().putString("child_device_label", name).apply();
    }

    /**
     * Saves [pin] (which [confirm] must repeat) and makes a new set of recovery codes: the plain
     * codes come back for display, only their encoded form is kept.
     */
    public final List<String> setPin(String pin, String confirm) {
        // The match is checked before anything is written, so a mismatch leaves the old PIN and
        // recovery codes in place.
        if (!pin.equals(confirm)) {
            throw new IllegalArgumentException("The PINs don't match");
        }
        setPin(pin);
        // The new hash is already committed when the codes are generated.
        return app.onboarding.OnboardingScreens.generateRecoveryCodes(this);
    }
}
