/*
 * Exercises the account's phone registry and the unpairing of children's devices against the test
 * server. The devices helper reads the account through fetchAccount, so the registry tests assert
 * on the server's stored state rather than on each call's return value. Pairing goes through the
 * fixtures. fetchPolicy with the device token reports Unpaired once either the device or the
 * parent removes the pairing.
 */
package org.dalvenex.app.api

import app.api.AccountApi
import app.api.ChatApi
import app.api.Outcome
import app.api.ApiRequests
import app.api.ApiSuccess
import app.api.MeDevice
import app.api.ReportResult
import app.api.RoomUseCases
import app.api.deleteDeviceCall
import app.api.deletePairedDeviceCall
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.core.ChatProtocol
import org.dalvenex.app.core.SyncOutcome
import org.dalvenex.app.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

/** The account's phones (register, rename) and the children's paired devices (unpair by the device or the parent). */
@RunWith(AppTestRunner::class)
class DeviceApiTest {
    private val server = StandInServer.start()

    @Before fun clean() = server.reset()

    /**
     * Any result but RoomUseCases.Ok, or an entry that is not a MeDevice, fails the test at the
     * cast.
     */
    private suspend fun devices(token: String) =
        ((AccountApi.fetchAccount(token) as RoomUseCases.Ok).me.devices as List<*>).map { it as MeDevice }

    /**
     * The same install id returns the same device id and replaces the label and platform, leaving
     * a single entry.
     */
    @Test fun registeringAPhoneTwiceKeepsOneDevicePerInstall() = runBlocking {
        val token = signedIn(server, "ann@example.org")
        val id = AccountApi.registerDevice("Pixel 8", "android", token, "install-1")!!
        assertEquals(id, AccountApi.registerDevice("Pixel 8 Pro", "android", token, "install-1"))
        assertEquals(listOf(Triple(id, "Pixel 8 Pro", "android")), devices(token).map { Triple(it.id, it.label, it.platform) })
    }

    /**
     * The alias also becomes the display name. Another account's token gets NotPermitted for a
     * device it does not own.
     */
    @Test fun renamingAPhoneSetsItsAliasForItsOwnerOnly() = runBlocking {
        val token = signedIn(server, "ann@example.org")
        val id = AccountApi.registerDevice("Pixel 8", "android", token, "install-1")!!
        assertEquals(ReportResult.Ok, AccountApi.updateDevice(id, JSONObject().put("alias", "Kitchen"), token))
        assertEquals("Kitchen" to "Kitchen", devices(token).single().let { it.alias to it.displayName })
        val other = signedIn(server, "bob@example.org")
        assertEquals(ReportResult.NotPermitted, AccountApi.updateDevice(id, JSONObject().put("alias", "Mine"), other))
    }

    /**
     * After the device deletes itself, its token gets Unpaired. A second delete still returns true
     * because the 401 it now receives counts as unpaired.
     */
    @Test fun aPairedDeviceUnpairsItself() = runBlocking {
        val parent = signedIn(server, "ann@example.org")
        val (device, _) = pairDevice(parent, newChild(parent))
        assertTrue(deleteDeviceCall(device))
        assertEquals(SyncOutcome.Unpaired, ApiRequests.fetchPolicy(device, null))
        assertTrue("a 401 also counts as unpaired", deleteDeviceCall(device))
    }

    /**
     * The parent deletes by paired-device id, not by device token, and the device's next policy
     * fetch sees itself unpaired.
     */
    @Test fun theParentUnpairsAChildsDevice() = runBlocking {
        val parent = signedIn(server, "ann@example.org")
        val (device, pairedId) = pairDevice(parent, newChild(parent))
        assertEquals(ApiSuccess(Unit), deletePairedDeviceCall(pairedId, parent))
        assertEquals(SyncOutcome.Unpaired, ApiRequests.fetchPolicy(device, null))
    }

    /**
     * A push token is registered and removed under the signed-in user's credential. A credential
     * with an unknown token is answered with Forbidden.
     */
    @Test fun thePushTokenIsRegisteredAndRemovedForTheSignedInAccount() = runBlocking {
        val account = ChatProtocol.Credential.User(signedIn(server, "ann@example.org"))
        assertTrue(ChatApi.registerPushToken(account, "fcm", "token-1") is Outcome.Success)
        assertTrue(ChatApi.unregisterPushToken(account, "token-1") is Outcome.Success)
        assertEquals(Outcome.Forbidden, ChatApi.registerPushToken(ChatProtocol.Credential.User("stale"), "fcm", "token-1"))
    }
}
