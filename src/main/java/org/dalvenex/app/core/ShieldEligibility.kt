package org.dalvenex.app.core

/**
 * Which apps may be shielded. The system's default dialer, SMS and alarm apps stay reachable in
 * an emergency, so they can never be protected (shielded) even when the user picked them.
 *
 * The defaults come in as the role → package map that DefaultAppResolver builds, with a null
 * package for a role that has no system default. The parameters take the Java side's raw `Map` and
 * `Set` as they are: only String values count.
 */
object ShieldEligibility {

    enum class Role { SMS, DIALER, ALARM }

    /**
     * The emergency packages that shielding must leave alone: every resolved default, whatever its
     * role, in the map's order, without nulls, blanks or repeats.
     */
    fun blockedPackages(defaults: Map<*, *>): Set<String> =
        defaults.values.filterIsInstance<String>().filter { it.isNotBlank() }.toCollection(LinkedHashSet())

    /** The saved packages that may still be shielded: [saved] minus [blockedPackages], in order. */
    fun shieldable(saved: Set<*>, defaults: Map<*, *>): Set<String> {
        val blocked = blockedPackages(defaults)
        return saved.filterIsInstance<String>().filterTo(LinkedHashSet()) { it !in blocked }
    }
}
