// Stand-in for the Compose runtime (not served for Android here): the changed-flags helper that
// restart blocks written by the compiler plugin call.
package androidx.compose.runtime

/**
 * The flags a restart passes on: bit 0 (force) is kept; of each parameter's three bits, a "static"
 * state is kept and any other state becomes "uncertain" (so the parameter is compared again).
 */
fun updateChangedFlags(flags: Int): Int {
    var result = flags and 1
    var shift = 1
    while (shift < 31) {
        val state = (flags ushr shift) and 0b111
        val kept = if (state and 0b011 == 0b011) state else state and 0b100
        result = result or (kept shl shift)
        shift += 3
    }
    return result
}
