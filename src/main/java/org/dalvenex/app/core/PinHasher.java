package org.dalvenex.app.core;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Pure, security-relevant core for the PIN.
 *
 * Storage formats supported by {@link #verifyPin(String, String, String)}:
 *   1. Modern (PBKDF2):   "pbkdf2$<iter>$<saltHex>$<hashHex>"
 *   2. Legacy (raw SHA):  the PIN's salt is stored separately; the hex
 *                         string is SHA256(salt || pin). Verification
 *                         succeeds with OK_NEEDS_MIGRATION so the caller
 *                         can re-stamp to modern.
 *
 * Use {@link #hashPin(String)} for new PINs.
 */
public final class PinHasher {

    private static final int PBKDF2_ITERATIONS  = 210_000;
    private static final int PBKDF2_KEY_LENGTH_BYTES = 32;     //256-bit output
    private static final int SALT_SIZE_BYTES    = 16;          //128-bit salt
    /**
     * Hard ceiling on the iteration count read from a stored hash.
     */
    private static final int PBKDF2_MAX_ITERATIONS = 10_000_000;

    public static final PinHasher INSTANCE = new PinHasher();

    private PinHasher() {}

    /**
     * Hash a PIN with a fresh 16-byte salt. Output format:
     *   "pbkdf2$<iterations>$<saltHex>$<hashHex>"
     */
    public final String hashPin(String pin) {
        byte[] salt = makeSalt();
        byte[] key = pbkdf2(pin, salt, PBKDF2_ITERATIONS, PBKDF2_KEY_LENGTH_BYTES);
        if (key == null) throw new IllegalStateException("PBKDF2 derivation failed");
        return String.join("$",
                "pbkdf2",
                String.valueOf(PBKDF2_ITERATIONS),
                hexEncode$core(salt),
                hexEncode$core(key));
    }

    /**
     * Verify a PIN against a stored hash + optional legacy salt hex. Returns:
     *  FAIL                      – wrong PIN or malformed input
     *  OK                        – correct, current (PBKDF2) format
     *  OK_NEEDS_MIGRATION        – correct but stored in legacy format; the
     *                              caller should re-stamp with {@link #hashPin}.
     */
    public final PinVerifyResult verifyPin(String pin,
                                           String stored,
                                           String legacySaltHex) {
        if (stored.startsWith("pbkdf2$")) {
            // The limit of 6 keeps any extra "$" fields and trailing empty fields, so
            // "pbkdf2$1$aa$bb$" splits into 5 parts and is rejected instead of being trimmed to 4.
            String[] parts = stored.split("\\$", 6);
            if (parts.length != 4 || !"pbkdf2".equals(parts[0])) return PinVerifyResult.FAIL;
            // An empty field, a non-number or a value outside the int range all become null here
            // and fail below.
            Integer iter = parts[1].isEmpty() ? null : safeParseInt(parts[1]);
            // Bound the iteration count read from storage to 1..MAX_ITERATIONS.
            if (iter == null || iter <= 0 || iter > PBKDF2_MAX_ITERATIONS) {
                return PinVerifyResult.FAIL;
            }
            byte[] salt = hexDecode$core(parts[2]);
            if (salt == null) return PinVerifyResult.FAIL;
            byte[] contender;
            byte[] expected = hexDecode$core(parts[3]);
            if (expected == null) return PinVerifyResult.FAIL;
            // An empty salt or empty stored hash is rejected before any derivation runs.
            if (salt.length == 0 || expected.length == 0) return PinVerifyResult.FAIL;
            // The key length comes from the stored hash, so 64 hex chars (32 bytes) derive a
            // 256-bit key. Changing PBKDF2_KEY_LENGTH_BYTES therefore does not break hashes
            // already stored.
            contender = pbkdf2(pin, salt, iter, expected.length);
            if (contender == null) return PinVerifyResult.FAIL;
            return constantTimeEquals(contender, expected)
                    ? PinVerifyResult.OK
                    : PinVerifyResult.FAIL;
        }
        // Legacy path: caller passes the salt separately.
        if (legacySaltHex == null) return PinVerifyResult.FAIL;
        // Any stored value without the "pbkdf2$" prefix is treated as legacy hex.
        byte[] salt = hexDecode$core(legacySaltHex);
        if (salt == null) return PinVerifyResult.FAIL;
        byte[] expected = hexDecode$core(stored);
        if (expected == null) return PinVerifyResult.FAIL;
        if (salt.length == 0 || expected.length == 0) return PinVerifyResult.FAIL;
        // Unlike pbkdf2, hash throws on failure instead of returning null.
        byte[] contender = hash(pin, salt);
        return constantTimeEquals(contender, expected)
                ? PinVerifyResult.OK_NEEDS_MIGRATION
                : PinVerifyResult.FAIL;
    }

    /* ====================================================================== */
    /*                            Internals                                   */
    /* ====================================================================== */

    private static byte[] pbkdf2(String pin, byte[] salt, int iterations, int keyLengthBytes) {
        //Invalid parameters fail closed.
        if (iterations <= 0 || keyLengthBytes <= 0 || salt.length == 0) return null;
        try {
            char[] pinChars = pin.toCharArray();
            // PBEKeySpec takes the key length in bits: 32 bytes gives 256.
            PBEKeySpec spec = new PBEKeySpec(pinChars, salt, iterations, keyLengthBytes * 8);
            try {
                SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
                return f.generateSecret(spec).getEncoded();
            } finally {
                // This runs in finally so the spec's password copy is cleared even when the
                // factory lookup or derivation throws.
                spec.clearPassword();
            }
        } catch (GeneralSecurityException | IllegalArgumentException ignored) {
            //Derivation failure is reported as null.
            return null;
        }
    }

    /**
     * Salt first, then the UTF-8 PIN. Legacy stored hashes only match with this exact byte order.
     */
    public final byte[] hash(String pin, byte[] salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            md.update(pin.getBytes(StandardCharsets.UTF_8));
            return md.digest();
        } catch (Throwable th) {
            // This rethrows the original throwable unwrapped. The throw keyword only satisfies the
            // method's return rules.
            throw sneakyThrow(th);
        }
    }

    public final byte[] makeSalt() {
        byte[] salt = new byte[SALT_SIZE_BYTES];
        new SecureRandom().nextBytes(salt);
        return salt;
    }

    public final String hexEncode$core(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(formatHexByte(b));
        }
        return sb.toString();
    }

    private static CharSequence formatHexByte(byte b) {
        // Masking maps the byte to 0..255, so (byte) -1 prints "ff" and every byte gives exactly
        // two digits.
        return String.format("%02x", b & 0xFF);
    }

    public final byte[] hexDecode$core(String hex) {
        // An odd length returns null. An empty string returns an empty array, which callers
        // reject.
        String s = hex.toLowerCase(Locale.ROOT);
        if (s.length() % 2 != 0) return null;
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(i * 2), 16);
            int lo = Character.digit(s.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) return null;
            // For "a7": hi = 10, lo = 7, giving 0xa7.
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public final boolean constantTimeEquals(byte[] a, byte[] b) {
        // MessageDigest.isEqual takes time independent of where the bytes differ. Arrays of
        // different lengths are never equal.
        return MessageDigest.isEqual(a, b);
    }

    /**
     * Legacy check: SHA-256(salt || pin) compared with {@code expected} in
     * constant time.
     */
    public final boolean verify(String pin, byte[] salt, byte[] expected) {
        return constantTimeEquals(hash(pin, salt), expected);
    }

    private static Integer safeParseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
