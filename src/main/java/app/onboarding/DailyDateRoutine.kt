/*
 * Every 30 seconds until the coroutine is cancelled, fetches the time requests for the current
 * date and stores the latest one in resultState; with no page key it returns at once.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.api.LatestRequest
import app.api.fetchTimeRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.time.LocalDate

class DailyDateRoutine(
    private val pageKey: String?,
    private val resultState: MutableState<LatestRequest?>
) {
    suspend fun run() {
        val token = pageKey ?: return
        // Polls today's requests every 30 seconds
        while (true) {
            kotlin.runCatching {
                // The date is recomputed on each pass, so polling moves to the new date after
                // midnight.
                val today = LocalDate.now().toString()
                withContext(Dispatchers.IO) { fetchTimeRequests(today, token) }
            }.getOrNull()?.let { resultState.value = it.latest }
            delay(30_000)
        }
    }
}
