// Part of the facade ScheduleScreensKt: reading an edit counter of the policy draft (SettingsUpdater
// raises it by one after each change).
@file:JvmMultifileClass
@file:JvmName("ScheduleScreensKt")

package app.onboarding

import androidx.compose.runtime.MutableState

/** The number a counter state holds. */
fun intValueOf(state: MutableState<*>): Int = (state.value as Number).toInt()
