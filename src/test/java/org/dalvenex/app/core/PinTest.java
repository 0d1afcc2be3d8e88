/*
 * Tests PIN hashing, verification and lockout. PinHasher stores
 * "pbkdf2$iterations$saltHex$keyHex", and it also verifies a legacy SHA-256 of salt followed by
 * PIN, reporting when that hash should be migrated. Reference values come from the JDK's
 * PBKDF2WithHmacSHA256 and SHA-256, independent of the hasher except for hex encoding. PinLockout
 * is pure: each call returns a new state holding the failure count and an optional lock deadline.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.*;

import java.security.MessageDigest;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.Test;

public class PinTest {
    private static final PinHasher H = PinHasher.INSTANCE;
    private static final PinLockout L = PinLockout.INSTANCE;
    /**
     * Bytes above 0x7F are negative in Java and exercise sign handling in hex encoding.
     */
    private static final byte[] SALT = {1, 2, 3, 4, (byte) 0xa7, (byte) 0xff};
    private static final byte[] PIN = {'1', '2', '3', '4'};
    private static final PinVerifyResult FAIL = PinVerifyResult.FAIL;

    private static String pbkdf2(byte[] salt, int iter, int bytes) throws Exception {
        // PBEKeySpec takes the key length in bits, hence bytes * 8; the PIN is always "1234".
        PBEKeySpec spec = new PBEKeySpec("1234".toCharArray(), salt, iter, bytes * 8);
        return hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
    }

    private static String sha256(byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (byte[] p : parts) md.update(p);
        return hex(md.digest());
    }

    private static String hex(byte[] b) {
        return H.hexEncode$core(b);
    }

    @Test
    public void hashPinWritesModernFormatThatVerifiesOk() {
        String stored = H.hashPin("1234");
        // 210000 iterations, a 16-byte salt (32 hex digits) and a 32-byte key (64 hex digits).
        assertTrue(stored, stored.matches("pbkdf2\\$210000\\$[0-9a-f]{32}\\$[0-9a-f]{64}"));
        assertEquals(PinVerifyResult.OK, H.verifyPin("1234", stored, null));
        assertEquals(FAIL, H.verifyPin("1235", stored, null));
        assertEquals(16, H.makeSalt().length);
        assertFalse(MessageDigest.isEqual(H.makeSalt(), H.makeSalt()));
    }

    @Test
    public void iterationsAndKeyLengthComeFromTheStoredHash() throws Exception {
        // 3 iterations and a 16-byte key, in upper-case hex.
        String stored = ("pbkdf2$3$" + hex(SALT) + "$" + pbkdf2(SALT, 3, 16)).toUpperCase().replace("PBKDF2", "pbkdf2");
        assertEquals(PinVerifyResult.OK, H.verifyPin("1234", stored, null));
        assertEquals(FAIL, H.verifyPin("4321", stored, null));
    }

    @Test
    public void malformedModernHashesFail() throws Exception {
        String s = hex(SALT), k = pbkdf2(SALT, 1, 32);
        // This valid baseline with the same salt and key shows that each bad case below fails for
        // its own flaw.
        assertEquals(PinVerifyResult.OK, H.verifyPin("1234", "pbkdf2$1$" + s + "$" + k, null));
        String[] bad = {
                "pbkdf2$1$" + s + "$" + k + "$", // a trailing empty field is a 5th part
                "pbkdf2$1$" + s,
                "pbkdf2$$" + s + "$" + k,
                "pbkdf2$one$" + s + "$" + k,
                "pbkdf2$0$" + s + "$" + k,
                "pbkdf2$99999999999$" + s + "$" + k,
                "pbkdf2$1$$" + k, // empty salt
                "pbkdf2$1$" + s + "$", // empty hash
                "pbkdf2$1$" + s + "0$" + k, // odd-length hex
                "pbkdf2$1$" + s + "$" + k.substring(2) + "zz",
        };
        for (String stored : bad) {
            // A legacy salt does not rescue a malformed modern hash.
            assertEquals(stored, FAIL, H.verifyPin("1234", stored, s));
        }
    }

    @Test(timeout = 2_000)
    public void iterationCountAboveCeilingFailsWithoutDeriving() throws Exception {
        String tail = "$" + hex(SALT) + "$" + pbkdf2(SALT, 1, 32);
        // Both counts are above the ceiling and must be refused before any key derivation, or the
        // 2-second timeout would fail the test.
        assertEquals(FAIL, H.verifyPin("1234", "pbkdf2$2000000000" + tail, null));
        assertEquals(FAIL, H.verifyPin("1234", "pbkdf2$10000001" + tail, null));
    }

    @Test
    public void legacyHashIsSaltThenPinAndAsksForMigration() throws Exception {
        String stored = sha256(SALT, PIN);
        // The legacy salt is given as hex in the third argument.
        assertEquals(PinVerifyResult.OK_NEEDS_MIGRATION, H.verifyPin("1234", stored, hex(SALT)));
        assertEquals(FAIL, H.verifyPin("1235", stored, hex(SALT)));
        assertEquals(FAIL, H.verifyPin("1234", stored, null));
        // Hashing the PIN before the salt must not match.
        assertEquals(FAIL, H.verifyPin("1234", sha256(PIN, SALT), hex(SALT)));
        // An empty salt would let SHA-256(pin) match: refused. So are empty or bad hex values.
        assertEquals(FAIL, H.verifyPin("1234", sha256(PIN), ""));
        assertEquals(FAIL, H.verifyPin("1234", "", hex(SALT)));
        // "0" is odd-length hex, and the trailing "x" below is not hex.
        assertEquals(FAIL, H.verifyPin("1234", stored, "0"));
        assertEquals(FAIL, H.verifyPin("1234", stored + "x", hex(SALT)));
    }

    private static Long lockAfter(int failures, long now) {
        PinLockoutState s = PinLockoutState.Companion.getInitial();
        // All failures happen at the same time now.
        for (int i = 0; i < failures; i++) s = L.afterFailure(s, now);
        assertEquals(failures, s.getFailedAttempts());
        return s.getLockedUntilEpochMs();
    }

    @Test
    public void belowThresholdOnlyCountGrowsAndEarlierDeadlineIsKept() {
        assertNull(lockAfter(4, 1_000));
        // Below the threshold, an existing deadline is left as it is, even one already in the
        // past.
        assertEquals(new PinLockoutState(3, 999L), L.afterFailure(new PinLockoutState(2, 999L), 5_000));
    }

    @Test
    public void lockoutDoublesFromThirtySecondsUpToThirtyMinutes() {
        // The fifth failure locks for 30 s and each further one doubles the time: the tenth is 30
        // s × 2⁵ = 960 s. The eleventh would be 1_920 s, which is capped at 1_800 s.
        assertEquals(Long.valueOf(1_030_000), lockAfter(5, 1_000_000));
        assertEquals(Long.valueOf(1_060_000), lockAfter(6, 1_000_000));
        assertEquals(Long.valueOf(1_960_000), lockAfter(10, 1_000_000));
        assertEquals(Long.valueOf(2_800_000), lockAfter(11, 1_000_000));
        assertEquals(Long.valueOf(2_800_000), lockAfter(70, 1_000_000)); // no shift wrap-around
        // Each failure sets a fresh deadline from its own time.
        assertEquals(new PinLockoutState(6, 160_000L), L.afterFailure(new PinLockoutState(5, 10L), 100_000));
    }

    @Test
    public void lockedStrictlyBeforeDeadlineAndRemainingNeverNegative() {
        PinLockoutState s = new PinLockoutState(5, 10_000L);
        // Locked while now is before the deadline; at the deadline itself it is unlocked.
        assertTrue(L.isLocked(s, 9_999));
        assertFalse(L.isLocked(s, 10_000));
        // Remaining time is the deadline minus now, 10_000 − 6_000 = 4_000, clamped at zero once
        // passed; a null deadline is never locked.
        assertEquals(4_000, L.remainingMs(s, 6_000));
        assertEquals(0, L.remainingMs(s, 12_000));
        assertFalse(L.isLocked(new PinLockoutState(3, null), 0));
        assertEquals(0, L.remainingMs(new PinLockoutState(3, null), 0));
        assertEquals(new PinLockoutState(0, null), L.afterSuccess());
    }
}
