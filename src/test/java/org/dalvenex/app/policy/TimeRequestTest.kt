package org.dalvenex.app.policy

import androidx.compose.runtime.mutableStateOf
import app.api.DecisionApplied
import app.api.LatestRequest
import app.api.OkStatus
import app.api.TimeRequestConflict
import app.api.decisionSubmitter
import app.api.fetchPendingTimeRequests
import app.api.fetchTimeRequests
import app.api.sendTimeRequest
import app.onboarding.DailyDateRoutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.dalvenex.app.api.newChild
import org.dalvenex.app.api.pairDevice
import org.dalvenex.app.api.signedIn
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer
import java.time.LocalDate

/** The child asks for more time, the organizer approves with custom minutes, the child's poll sees it. */
@RunWith(AppTestRunner::class)
class TimeRequestTest {
    @Test fun aChildsRequestIsApprovedWithCustomMinutesAndTheChildSeesIt() = runBlocking {
        val server = StandInServer.start()
        server.reset()
        val parent = signedIn(server, "olga@example.org")
        val childId = newChild(parent, "Mia")
        val (device, _) = pairDevice(parent, childId)
        val today = LocalDate.now().toString()

        assertNull(fetchTimeRequests(today, device).latest)
        val sent = sendTimeRequest(30, today, device)
        assertTrue("sent: $sent", sent is OkStatus)
        assertEquals("pending", (sent as OkStatus).status)
        assertEquals("a second request of the day waits for the first", TimeRequestConflict, sendTimeRequest(15, today, device))

        val pending = fetchPendingTimeRequests(parent, childId)!!.requests
        assertEquals(1, pending.size)
        assertEquals(DecisionApplied, decisionSubmitter(true, 20, childId, pending[0].id, parent))

        // The child's screen polls its day (DailyDateRoutine) and shows the decision.
        val shown = mutableStateOf<LatestRequest?>(null)
        val poll = launch { DailyDateRoutine(device, shown).run() }
        withTimeout(10_000) { while (shown.value == null) kotlinx.coroutines.delay(20) }
        poll.cancel()
        assertEquals("approved", shown.value!!.status)
        assertEquals(30, shown.value!!.requestedMinutes)
        assertEquals(20, shown.value!!.grantedMinutes)
        assertEquals(20, fetchTimeRequests(today, device).bonusMinutes)
    }
}
