/*
 * Holds one location sample and measures great-circle distance between two samples using the
 * haversine formula on a spherical Earth.
 */
package org.dalvenex.app.core

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/** One location sample. */
data class LocationFix(
    val latitude: Double,
    val longitude: Double,
    val accuracyM: Double,
    val timestampMs: Long,
) {
    /** Haversine great-circle distance to [other], in meters. */
    fun distanceM(other: LocationFix): Double {
        // Mean Earth radius in meters, which makes the result meters.
        val r = 6_371_000.0
        val phi1 = Math.toRadians(latitude)
        val phi2 = Math.toRadians(other.latitude)
        val dPhi = Math.toRadians(other.latitude - latitude)
        val dLambda = Math.toRadians(other.longitude - longitude)
        val a = sin(dPhi / 2) * sin(dPhi / 2) +
            cos(phi1) * cos(phi2) * sin(dLambda / 2) * sin(dLambda / 2)
        // atan2 of sqrt(a) and sqrt(1 - a) gives half the central angle, so doubling it times r is
        // the arc length.
        return 2 * r * atan2(kotlin.math.sqrt(a), kotlin.math.sqrt(1 - a))
    }
}
