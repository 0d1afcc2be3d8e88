package org.dalvenex.app.core

import java.security.SecureRandom

/**
 * Recovery codes: one-time codes drawn from an alphabet without look-alike characters.
 * Generate a batch (show once), store only salted hashes, and redeem one to consume it.
 */
object RecoveryCodes {
    private const val ALPHABET = "ABCDEFGHJKMNPQRSTUVWXYZ23456789" // no 0/O/1/I/L
    private const val CODE_LENGTH = 8

    /** Returns the plaintext codes (show once, never stored) + the stored set (hashes). */
    fun generate(count: Int): Pair<List<String>, RecoveryCodeSet> {
        val random = SecureRandom()
        val salt = PinHasher.INSTANCE.makeSalt()
        // The set drops repeated draws, so the loop ends with exactly count distinct codes in draw
        // order. A count of zero or less gives empty results.
        val plain = LinkedHashSet<String>()
        while (plain.size < count) {
            val raw = buildString {
                repeat(CODE_LENGTH) { append(ALPHABET[random.nextInt(ALPHABET.length)]) }
            }
            // Splits into halves, e.g. "ABCDEFGH" becomes "ABCD-EFGH". normalize removes the dash
            // again before hashing.
            plain.add("${raw.substring(0, CODE_LENGTH / 2)}-${raw.substring(CODE_LENGTH / 2)}")
        }
        val list = plain.toList()
        // The whole batch shares one salt, so redeem hashes the input only once.
        val set = RecoveryCodeSet(salt, list.map {
            RecoveryCodeSet.Entry(PinHasher.INSTANCE.hash(normalize(it), salt).toHex(), consumed = false)
        })
        return list to set
    }

    /** Redeem [code] once. Returns the updated set (code marked consumed) or null if invalid/spent. */
    fun redeem(code: String, set: RecoveryCodeSet): RecoveryCodeSet? {
        val digest = PinHasher.INSTANCE.hash(normalize(code), set.salt)
        // Every entry is compared, without stopping at the first match.
        var index = -1
        for (i in 0 until set.entries.size) {
            val entry = set.entries[i]
            val matches = PinHasher.INSTANCE.constantTimeEquals(entry.hashHex.hexToByteArray(), digest)
            // Only the first unconsumed match is kept, but the loop still visits every entry.
            if (matches && !entry.consumed && index == -1) index = i
        }
        if (index == -1) return null
        val updated = set.entries.mapIndexed { i, e -> if (i == index) e.copy(consumed = true) else e }
        return RecoveryCodeSet(set.salt, updated)
    }

    /**
     * Accepts lowercase input and input with or without dashes or spaces.
     */
    private fun normalize(input: String): String =
        input.uppercase().filter { it != '-' && it != ' ' }
}
