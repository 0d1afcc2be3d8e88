/*
 * Pairs the power-save flag with the battery charge percentage.
 */
package org.dalvenex.app.core

data class PowerState(val isPowerSaveMode: Boolean, val batteryPercent: Int)
