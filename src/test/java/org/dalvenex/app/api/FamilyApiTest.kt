/*
 * Builds a family with the fixtures' family helper and checks the members list and the
 * sharing-consent flow through AccountApi. The membership helper reads the member's own view
 * through fetchAccount, so each consent step is checked from the member's side.
 */
package org.dalvenex.app.api

import app.api.AccountApi
import app.api.MemberDevice
import app.api.MembersOutcome
import app.api.ReportResult
import app.api.RoomUseCases
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

/** The members list, minor flag, consent (creating, inviting, leaving and dissolving: family/FamilyAccountTest). */
@RunWith(AppTestRunner::class)
class FamilyApiTest {
    private val server = StandInServer.start()

    @Before fun clean() = server.reset()

    private suspend fun membership(token: String) = (AccountApi.fetchAccount(token) as RoomUseCases.Ok).me.membership

    /**
     * minor = true is passed to Bob's invitation, so his entry is a minor. Only the phone Bob
     * registered is listed under him.
     */
    @Test fun membersListShowsEveryMemberWithDevices() = runBlocking {
        val f = family(server, minor = true)
        AccountApi.registerDevice("Bob's phone", "android", f.member, "b1")
        val members = (AccountApi.listMembers(f.organizer) as MembersOutcome.Ok).members.associateBy { it.email }
        assertEquals(setOf("ann@example.org", "bob@example.org"), members.keys)
        val bob = members.getValue("bob@example.org")
        assertEquals(f.memberId, bob.membershipId)
        assertTrue(bob.isMinor)
        assertEquals(listOf("Bob's phone"), (bob.devices as List<*>).map { (it as MemberDevice).label })
    }

    /**
     * The organizer's true only requests sharing, while the member's true enables it and clears
     * the request. The organizer's false afterwards gets NotRequested, as no request is left
     * pending.
     */
    @Test fun sharingConsentIsAskedByTheOrganizerAndGivenByTheMember() = runBlocking {
        val f = family(server)
        assertEquals(ReportResult.Ok, AccountApi.setConsent(f.memberId, true, f.organizer))
        assertEquals(true to false, membership(f.member)!!.let { it.sharingRequested to it.sharingEnabled })
        assertEquals(ReportResult.Ok, AccountApi.setConsent(f.memberId, true, f.member))
        assertEquals(false to true, membership(f.member)!!.let { it.sharingRequested to it.sharingEnabled })
        assertEquals(ReportResult.NotRequested, AccountApi.setConsent(f.memberId, false, f.organizer))
    }
}
