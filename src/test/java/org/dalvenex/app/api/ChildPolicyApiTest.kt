/*
 * Creates children and pairs devices through the shared fixtures, then checks the device-side
 * policy calls and the parent's per-child settings against the test server. The device token from
 * pairDevice is the credential for fetchPolicy and policyAckSender. The parent's session token
 * authorizes child creation, the sharing switch and places. Each test starts from a reset server.
 */
package org.dalvenex.app.api

import app.api.AckResult
import app.api.ApiRequests
import app.api.ApiSuccess
import app.api.ChildCreated
import app.api.DeviceHealth
import app.api.DeviceUsage
import app.api.Failure
import app.api.Location
import app.api.Places
import app.api.childCreator
import app.api.policyAckSender
import app.api.setLocationSharingCall
import app.api.setPlacesCall
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.core.SyncOutcome
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

/** Children (create, device token), the device's policy fetch and ack, the child's sharing switch and places. */
@RunWith(AppTestRunner::class)
class ChildPolicyApiTest {
    private val server = StandInServer.start()

    @Before fun clean() = server.reset()

    /**
     * A fixed health report sent with every ack; the tests only need the server to accept it.
     */
    private val health = DeviceHealth(true, true, false, "1.0.2", true, null, 40, null)

    /**
     * Two children from one parent give different results. The same call with the attestation flag
     * false comes back as a Failure whose detail begins with the HTTP 400 text.
     */
    @Test fun aChildIsCreatedOnlyWithTheGuardianshipAttested() = runBlocking {
        val parent = signedIn(server, "ann@example.org")
        val first = childCreator("Mia", "6-9", true, parent) as ChildCreated
        assertNotEquals(first, childCreator("Leo", "10-12", true, parent))
        val refused = childCreator("Mia", "6-9", false, parent) as Failure
        assertTrue(refused.detail, refused.detail.startsWith("Server answered HTTP 400"))
    }

    @Test fun theParentFetchesTheDeviceTokenOfAPairedChild() = runBlocking {
        val parent = signedIn(server, "ann@example.org")
        val child = newChild(parent)
        val (device, _) = pairDevice(parent, child)
        assertEquals(device, ApiRequests.fetchDeviceToken(child, parent))
    }

    /**
     * The first fetch without an ETag applies version 1 and returns the quoted ETag. Sending that
     * ETag back yields NotModified, while any other ETag, here "v0", applies the policy again.
     */
    @Test fun policyFetchAppliesThenIsNotModifiedForTheHeldETag() = runBlocking {
        val parent = signedIn(server, "ann@example.org")
        val (device, _) = pairDevice(parent, newChild(parent))
        val apply = ApiRequests.fetchPolicy(device, null) as SyncOutcome.Apply
        assertEquals(1, apply.envelope.version)
        assertEquals("\"v1\"", apply.etag)
        assertEquals(SyncOutcome.NotModified, ApiRequests.fetchPolicy(device, apply.etag))
        assertTrue(ApiRequests.fetchPolicy(device, "\"v0\"") is SyncOutcome.Apply)
    }

    /**
     * AckResult's first field follows the child's location sharing: true right after pairing,
     * false once the parent turns it off. The first ack carries usage, the second none.
     */
    @Test fun policyAckAnswersWithTheSharingStateTheParentSet() = runBlocking {
        val parent = signedIn(server, "ann@example.org")
        val child = newChild(parent)
        val (device, _) = pairDevice(parent, child)
        assertEquals(AckResult(true, false), policyAckSender(1, health, DeviceUsage("2025-03-01", 42), device))
        assertEquals(ApiSuccess(false), setLocationSharingCall(child, false, parent))
        assertEquals(AckResult(false, false), policyAckSender(1, health, null, device))
    }

    /**
     * setPlacesCall echoes the whole Places it stored. A second put with home and both school
     * times set to null returns those nulls, so omitted fields are cleared, not kept.
     */
    @Test fun placesArePutWholeAndReadBack() = runBlocking {
        val parent = signedIn(server, "ann@example.org")
        val child = newChild(parent)
        val places = Places(Location(35.68, 139.76, 150.0), null, "08:30", "15:00", true, false)
        assertEquals(ApiSuccess(places), setPlacesCall(child, places, parent))
        val cleared = places.copy(home = null, schoolStart = null, schoolEnd = null)
        assertEquals(ApiSuccess(cleared), setPlacesCall(child, cleared, parent))
    }
}
