package app.onboarding

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

class ClockTickRoutine(
    private val clock: MutableLongState
) {
    suspend fun run() {
        // Refreshes the stored time once a minute
        while (true) {
            // Set before the first delay, so the value is current right away.
            clock.longValue = System.currentTimeMillis()
            delay(60_000)
        }
    }
}
