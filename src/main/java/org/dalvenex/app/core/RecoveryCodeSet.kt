/*
 * Holds a salt and hashed recovery-code entries, each flagged as consumed or not, and converts
 * them to and from a pipe-separated string.
 */
package org.dalvenex.app.core

class RecoveryCodeSet(
    salt: ByteArray,
    val entries: List<Entry>,
) {
    /**
     * Copied on construction and on every read, so callers cannot change the stored salt.
     */
    private val saltBytes: ByteArray = salt.copyOf()

    val salt: ByteArray
        get() = saltBytes.copyOf()

    fun encode(): String {
        // Output has the form saltHex|hash:0|hash:1, where 1 marks a consumed entry.
        val parts = mutableListOf(toHex(saltBytes))
        for (e in entries) {
            parts.add("${e.hashHex}:${if (e.consumed) "1" else "0"}")
        }
        return parts.joinToString("|")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecoveryCodeSet) return false
        // Arrays compare by identity, so the salt is compared by content instead.
        return saltBytes.contentEquals(other.saltBytes) && entries == other.entries
    }

    override fun hashCode(): Int {
        return 31 * saltBytes.contentHashCode() + entries.hashCode()
    }

    data class Entry(val hashHex: String, val consumed: Boolean)

    companion object {
        fun decode(encoded: String): RecoveryCodeSet {
            val parts = encoded.split("|")
            return RecoveryCodeSet(
                salt = hexToByteArray(parts.first()),
                entries = parts.drop(1).map { p ->
                    val sub = p.split(":")
                    // Any value other than "1" decodes as not consumed.
                    Entry(hashHex = sub[0], consumed = sub[1] == "1")
                },
            )
        }
    }
}
