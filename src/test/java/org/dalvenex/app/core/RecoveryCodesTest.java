/*
 * Covers RecoveryCodes. generate makes one-time codes and stores only salted hashes of them in a
 * RecoveryCodeSet. redeem returns a new set with the first matching unconsumed entry marked, or
 * null when nothing matches. RecoveryCodeSet also converts to and from a pipe-separated text form.
 * The hashHex helper calls PinHasher directly, which ties the stored hashes to PinHasher's hash
 * and hex output.
 */
package org.dalvenex.app.core;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.List;

import kotlin.Pair;
import org.dalvenex.app.core.RecoveryCodeSet.Entry;
import org.junit.Test;

public class RecoveryCodesTest {
    private static final RecoveryCodes RC = RecoveryCodes.INSTANCE;

    private static String hashHex(String normalized, byte[] salt) {
        // hexEncode$core is the JVM name Kotlin gives an internal member of the core module, which
        // is how Java calls it here.
        return PinHasher.INSTANCE.hexEncode$core(PinHasher.INSTANCE.hash(normalized, salt));
    }

    @Test
    public void generateGivesDistinctDashedCodesFromUnambiguousAlphabet() {
        Pair<List<String>, RecoveryCodeSet> batch = RC.generate(40);
        List<String> codes = batch.getFirst();
        RecoveryCodeSet set = batch.getSecond();
        // All 40 plain codes must differ from one another, not just their hashes.
        assertEquals(40, new HashSet<>(codes).size());
        assertEquals(40, set.getEntries().size());
        for (int i = 0; i < codes.size(); i++) {
            // The alphabet leaves out I, L, O, 0 and 1. Each code is two groups of four joined by
            // a dash.
            assertTrue(codes.get(i), codes.get(i).matches("[A-HJKMNP-Z2-9]{4}-[A-HJKMNP-Z2-9]{4}"));
            // Stored: SHA-256(salt || code without dash), in draw order, unconsumed.
            assertEquals(new Entry(hashHex(codes.get(i).replace("-", ""), set.getSalt()), false), set.getEntries().get(i));
        }
        // Zero or negative counts give empty results instead of throwing.
        assertTrue(RC.generate(0).getFirst().isEmpty());
        assertTrue(RC.generate(-3).getSecond().getEntries().isEmpty());
    }

    @Test
    public void redeemConsumesOnceAndAcceptsLooseInput() {
        Pair<List<String>, RecoveryCodeSet> batch = RC.generate(3);
        String code = batch.getFirst().get(1);
        RecoveryCodeSet set = batch.getSecond();
        // Lower case, a space in place of the dash, a leading space and a trailing dash are still
        // accepted as a match for the second code.
        RecoveryCodeSet after = RC.redeem(" " + code.toLowerCase().replace("-", " ") + "-", set);
        assertEquals(asList(false, true, false), asList(after.getEntries().get(0).getConsumed(),
                after.getEntries().get(1).getConsumed(), after.getEntries().get(2).getConsumed()));
        assertFalse(set.getEntries().get(1).getConsumed()); // the input set is not changed
        // The same code cannot be redeemed again from the returned set.
        assertNull(RC.redeem(code, after)); // spent
        assertNull(RC.redeem("AAAA-AAAA", set)); // unknown
    }

    @Test
    public void redeemConsumesOnlyTheFirstUnconsumedMatch() {
        byte[] salt = {9, 8, 7};
        String h = hashHex("ABCDEFGH", salt);
        // Index 1 holds the hash but is already consumed, so the match must land on index 2 and
        // leave index 3 unconsumed.
        RecoveryCodeSet set = new RecoveryCodeSet(salt, asList(new Entry("zz", false), new Entry(h, true),
                new Entry(h, false), new Entry(h, false)));
        assertEquals(asList(new Entry("zz", false), new Entry(h, true), new Entry(h, true), new Entry(h, false)),
                RC.redeem("ABCD-EFGH", set).getEntries());
    }

    @Test
    public void encodeIsSaltThenHashFlagPairsAndDecodesBack() {
        RecoveryCodeSet set = new RecoveryCodeSet(new byte[] {0x0a, (byte) 0xff},
                asList(new Entry("ab12", false), new Entry("cd34", true)));
        // Layout: the salt in hex, then one hash:flag pair per entry, all separated by pipes;
        // flags are 0 or 1.
        assertEquals("0aff|ab12:0|cd34:1", set.encode());
        assertEquals(set, RecoveryCodeSet.Companion.decode(set.encode()));
        // Only exactly "1" is consumed; an entry without ':' throws.
        assertEquals(asList(new Entry("a", false), new Entry("b", false), new Entry("c", true)),
                RecoveryCodeSet.Companion.decode("00|a:2|b:true|c:1").getEntries());
        assertThrows(IndexOutOfBoundsException.class, () -> RecoveryCodeSet.Companion.decode("00|abc"));
    }

    @Test
    public void saltCannotBeChangedFromOutside() {
        byte[] salt = {1, 2, 3};
        RecoveryCodeSet set = new RecoveryCodeSet(salt, asList());
        // Changing the array passed to the constructor, or the array returned by the getter,
        // leaves the stored salt as it was.
        salt[0] = 9;
        set.getSalt()[1] = 9;
        assertArrayEquals(new byte[] {1, 2, 3}, set.getSalt());
    }
}
