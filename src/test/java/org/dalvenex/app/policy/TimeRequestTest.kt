/*
 * Drives the child's home through AppScreen on a phone that pairThisPhone has paired. The app
 * switches between child and organizer only through a rewrite of ConfigStore's role and
 * FamilyStore's token. Each answer is checked on screen and again through fetchTimeRequests with
 * the device token. asOrganizer and asChild run in that order: the first opens the child's rules
 * and waits for the custom-minutes field, and the second waits for that field to go before it
 * turns the role back to child. Each test starts from a reset server and a fresh pairing.
 */
package org.dalvenex.app.policy

import app.api.AccountApi
import app.api.AuthSession
import app.api.PageSuccess
import app.api.fetchTimeRequests
import app.api.sendTimeRequest
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.chatui.AppScreen
import org.dalvenex.app.engine.PairedPhone
import org.dalvenex.app.engine.app
import org.dalvenex.app.engine.pairThisPhone
import org.dalvenex.app.onboarding.Phone
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer
import java.time.LocalDate

/**
 * A child's time requests from the app's start: the child's home asks for minutes and polls today's
 * request; the organizer (the same app with the organizer's stores) answers it in the child's rules.
 */
@RunWith(AppTestRunner::class)
class TimeRequestTest {
    private val server = StandInServer.start()
    private lateinit var phone: PairedPhone
    /**
     * This is a getter, so each read takes the current date again, in the ISO year-month-day form
     * the request calls take as their day.
     */
    private val today get() = LocalDate.now().toString()

    /**
     * The server is reset before pairing so the pairing's accounts are its only ones. Onboarding
     * is marked complete after pairing so the root screen opens on the child's home.
     */
    @Before fun pairedChild() {
        Phone.reset()
        server.reset()
        phone = pairThisPhone(server, "olga@example.org", "Mia")
        ConfigStore(app).setOnboardingComplete(true)
    }

    /**
     * The minutes go in as typed text, so the app's own parsing and range check run on them, as
     * aQuotaOutOfRangeSendsNothing relies on.
     */
    private fun AppScreen.ask(minutes: String) {
        tap("Ask for more time")
        type("Minutes", minutes)
        tap("Send request")
    }

    /** The stores as the organizer's sign-in leaves them: the root screen turns to the dashboard; the child's rules. */
    private fun AppScreen.asOrganizer() {
        ConfigStore(app).setRole("organizer")
        FamilyStore(app).store(phone.parentToken)
        tap("Rules: Mia")
        waitForText("Custom minutes")
    }

    private fun AppScreen.asChild(shown: String) {
        // Sending an answer closes the rules page, so the field's disappearance marks that the
        // answer went out. Only then does the role turn back to child.
        waitFor("the request answered") { !shows("Custom minutes") }
        ConfigStore(app).setRole("child")
        waitForText(shown)
    }

    @Test fun theChildAsksForThirtyMinutesAndSeesItPending() {
        val s = AppScreen()
        s.waitForText("No request for more time today")
        s.ask("30")
        s.waitForText("Today's request: pending, 30 minutes asked")
        assertFalse(s.shows("Minutes"))
    }

    @Test fun theOrganizerApprovesWithCustomMinutesAndTheChildsPollShowsThem() {
        val s = AppScreen()
        s.ask("30")
        s.waitForText("Today's request: pending, 30 minutes asked")
        s.asOrganizer()
        s.type("Custom minutes", "45")
        s.tap("Approve")
        s.asChild("Today's request: approved, 30 minutes asked")
        s.waitForText("45 minutes granted")
        // The custom minutes replace the amount asked: the server reports 45 bonus minutes while
        // the request still shows 30 asked.
        assertEquals(45, fetchTimeRequests(today, phone.deviceToken).bonusMinutes)
    }

    @Test fun theOrganizerDeniesARequest() {
        runBlocking { sendTimeRequest(20, today, phone.deviceToken) }
        val s = AppScreen()
        s.asOrganizer()
        s.tap("Deny")
        s.asChild("Today's request: denied, 20 minutes asked")
        // A denied request grants nothing, so the bonus is 0 rather than the 20 asked.
        assertEquals(0, fetchTimeRequests(today, phone.deviceToken).bonusMinutes)
    }

    @Test fun aSecondRequestTheSameDayShowsTheLatest() {
        val s = AppScreen()
        s.waitForText("No request for more time today")
        // A request of the day already waits (asked before the poll came round): the server answers 409.
        runBlocking { sendTimeRequest(30, today, phone.deviceToken) }
        s.ask("15")
        // The 15-minute request is refused with the 409, so the screen keeps the earlier 30-minute
        // request as today's latest.
        s.waitForText("Today's request: pending, 30 minutes asked")
    }

    @Test fun aQuotaOutOfRangeSendsNothing() {
        val s = AppScreen()
        // 1500 is rejected in the app before any call is made.
        s.ask("1500")
        s.waitForText("The request is out of range.")
        // Settling lets any send still in flight finish before the server is read, so a null
        // latest means nothing was sent, not that it had not arrived yet.
        s.settle()
        assertNull(fetchTimeRequests(today, phone.deviceToken).latest)
        s.waitForText("No request for more time today")
    }

    @Test fun theOrganizersRefusedSessionSignsOut() {
        runBlocking { sendTimeRequest(20, today, phone.deviceToken) }
        val s = AppScreen()
        s.asOrganizer()
        runBlocking {
            // Takes the first listed session of the parent token. The cast to PageSuccess fails
            // the test if the listing itself is refused.
            val session = (AccountApi.listSessions(phone.parentToken) as PageSuccess).page.sessions[0] as AuthSession
            AccountApi.revokeSession(phone.parentToken, session.id)
        }
        // The deny call now carries a revoked token; the wait below expects the app to clear
        // FamilyStore's token and fall back to the sign-in screen.
        s.tap("Deny")
        s.waitFor("the sign-out") { FamilyStore(app).token == null }
        s.waitForText("Your family account")
    }
}
