package org.dalvenex.app.api

import app.api.AccountApi
import app.api.ChatResult
import app.api.DissolveOutcome
import app.api.InviteOutcome
import app.api.LeaveOutcome
import app.api.MemberDevice
import app.api.MembersOutcome
import app.api.MembershipResult
import app.api.ReportResult
import app.api.RoomUseCases
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

/** Create a family, invite, join, members, minor flag, consent, leave, dissolve. */
@RunWith(AppTestRunner::class)
class FamilyApiTest {
    private val server = StandInServer.start()

    @Before fun clean() = server.reset()

    private class Family(val organizer: String, val member: String, val memberId: Int)

    /** Ann organizes "Hill", Bob joins with her invite; [minor] is the invite's flag. */
    private suspend fun family(minor: Boolean = false): Family {
        val ann = signedIn(server, "ann@example.org")
        AccountApi.createFamily("Hill", ann)
        val code = (AccountApi.createInvite(ann, minor) as InviteOutcome.Issued).code
        val bob = signedIn(server, "bob@example.org")
        return Family(ann, bob, (AccountApi.joinFamily(code, bob) as MembershipResult.Ok).membershipId)
    }

    private suspend fun membership(token: String) = (AccountApi.fetchAccount(token) as RoomUseCases.Ok).me.membership

    @Test fun createFamilyMakesTheCallerItsOrganizer() = runBlocking {
        val ann = signedIn(server, "ann@example.org")
        assertTrue((AccountApi.createFamily("Hill", ann) as ChatResult.Ok).familyId > 0)
        val m = membership(ann)!!
        assertEquals(listOf("Hill", "organizer", "ann@example.org"), listOf(m.familyName, m.role, m.organizerEmail))
    }

    @Test fun anInviteCodeJoinsTheFamily() = runBlocking {
        val ann = signedIn(server, "ann@example.org")
        AccountApi.createFamily("Hill", ann)
        val code = (AccountApi.createInvite(ann, true) as InviteOutcome.Issued).code
        val bob = signedIn(server, "bob@example.org")
        // A typed code: lower case with a stray space.
        val joined = AccountApi.joinFamily(" " + code.lowercase() + " ", bob) as MembershipResult.Ok
        val m = membership(bob)!!
        assertEquals(joined.membershipId, m.membershipId)
        assertEquals(listOf("Hill", "member"), listOf(m.familyName, m.role))
        assertTrue(m.isMinor)
        assertEquals(MembershipResult.InvalidCode, AccountApi.joinFamily(code, signedIn(server, "cy@example.org")))
    }

    @Test fun membersListShowsEveryMemberWithDevices() = runBlocking {
        val f = family(minor = true)
        AccountApi.registerDevice("Bob's phone", "android", f.member, "b1")
        val members = (AccountApi.listMembers(f.organizer) as MembersOutcome.Ok).members.associateBy { it.email }
        assertEquals(setOf("ann@example.org", "bob@example.org"), members.keys)
        val bob = members.getValue("bob@example.org")
        assertEquals(f.memberId, bob.membershipId)
        assertTrue(bob.isMinor)
        assertEquals(listOf("Bob's phone"), (bob.devices as List<*>).map { (it as MemberDevice).label })
    }

    @Test fun sharingConsentIsAskedByTheOrganizerAndGivenByTheMember() = runBlocking {
        val f = family()
        assertEquals(ReportResult.Ok, AccountApi.setConsent(f.memberId, true, f.organizer))
        assertEquals(true to false, membership(f.member)!!.let { it.sharingRequested to it.sharingEnabled })
        assertEquals(ReportResult.Ok, AccountApi.setConsent(f.memberId, true, f.member))
        assertEquals(false to true, membership(f.member)!!.let { it.sharingRequested to it.sharingEnabled })
        assertEquals(ReportResult.NotRequested, AccountApi.setConsent(f.memberId, false, f.organizer))
    }

    @Test fun aMemberLeavesTheFamily() = runBlocking {
        val f = family()
        assertEquals(LeaveOutcome.Ok, AccountApi.leaveFamily(f.member))
        assertNull(membership(f.member))
        assertEquals(listOf("ann@example.org"), (AccountApi.listMembers(f.organizer) as MembersOutcome.Ok).members.map { it.email })
    }

    @Test fun dissolvingNeedsTheOrganizersPasswordAndEndsEveryMembership() = runBlocking {
        val f = family()
        assertEquals(DissolveOutcome.Failure("The password is incorrect."), AccountApi.dissolveFamily("wrong-password", f.organizer))
        assertEquals(DissolveOutcome.Ok, AccountApi.dissolveFamily(PASSWORD, f.organizer))
        assertNull(membership(f.member))
        assertNull(membership(f.organizer))
    }
}
