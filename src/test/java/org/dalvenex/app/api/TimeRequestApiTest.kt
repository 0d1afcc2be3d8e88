package org.dalvenex.app.api

import app.api.ChatStatus
import app.api.DecisionApplied
import app.api.Failed
import app.api.decisionSubmitter
import app.api.timeRequestSender
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

/** The child's device asks for extra minutes; the parent decides. */
@RunWith(AppTestRunner::class)
class TimeRequestApiTest {
    private val server = StandInServer.start()

    @Before fun clean() = server.reset()

    @Test fun theDeviceSendsATimeRequest() = runBlocking {
        val parent = signedIn(server, "ann@example.org")
        val (device, _) = pairDevice(parent, newChild(parent))
        assertEquals(ChatStatus.OkStatus("pending", 30), timeRequestSender(30, "2025-03-01", device))
        val day = serverRoute("/api/device/time-requests?date=2025-03-01", "GET", "Device $device")
        assertEquals(30, day.getJSONObject("latest").getInt("requested_minutes"))
    }

    @Test fun theParentApprovesARequestOnce() = runBlocking {
        val parent = signedIn(server, "ann@example.org")
        val child = newChild(parent)
        val (device, _) = pairDevice(parent, child)
        timeRequestSender(30, "2025-03-01", device)
        // The parent's list of requests has no app call yet: the server's route gives the id.
        val request = serverRoute("/api/children/$child/time-requests", "GET", "Token $parent")
            .getJSONArray("requests").getJSONObject(0).getInt("id")
        assertEquals(DecisionApplied, decisionSubmitter(true, 20, child, request, parent))
        val again = decisionSubmitter(false, null, child, request, parent) as Failed
        assertTrue(again.detail, again.detail.contains("already answered"))
        val day = serverRoute("/api/device/time-requests?date=2025-03-01", "GET", "Device $device")
        assertEquals(20, day.getInt("bonus_minutes"))
    }
}
