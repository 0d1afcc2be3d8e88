/*
 * Drives the call screens as Bob on this device through AppScreen taps, while Ann's side runs
 * through her own ChatRepository and the RepoDialogs call state. annAndBob builds the family
 * through AccountApi and stores Bob's token and member role so the app starts signed in, then
 * waits for the chats list. Each test places or answers a call and waits on both sides'
 * CallManager state. clean gives the device a front camera and the microphone permission before
 * each test. hangUp disconnects both repositories and destroys the screen so no socket or activity
 * outlives a test.
 */
package org.dalvenex.app.call

import android.Manifest
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import app.api.AccountApi
import app.api.ChatApi
import app.api.IssuedResult
import app.api.JoinedResult
import app.api.Success
import app.api.TokenOk
import app.chat.ChatRepository
import app.chat.ConfigStore
import app.chat.FamilyStore
import app.onboarding.RepoDialogs
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.chat.Phone
import org.dalvenex.app.chat.signIn
import org.dalvenex.app.chatui.AppScreen
import org.dalvenex.app.testing.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import server.StandInServer

/**
 * The call screens from the app's start: Bob, a member of Ann's family, on this phone (MainActivity);
 * Ann on a phone of her own (her ChatRepository and CallManager), against the server stand-in.
 */
@RunWith(AppTestRunner::class)
class CallScreenTest {
    private val server = StandInServer.start()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Held in fields so that hangUp can release them even when a test fails midway.
     */
    private var ann: Phone? = null
    private var screen: AppScreen? = null

    @Before fun clean() {
        server.reset()
        // The process-wide repository is disconnected and cleared so that Bob's app builds a fresh
        // one for this test.
        ChatRepository.instance?.disconnect()
        ChatRepository.instance = null
        // A front-facing camera and the granted microphone permission let calls start with both
        // video and audio.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("1", characteristics)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After fun hangUp() {
        ann?.repo?.disconnect()
        // Moves the activity through pause, stop and destroy so the screen lets go of the call.
        screen?.controller?.pause()?.stop()?.destroy()
        ChatRepository.instance?.disconnect()
    }

    /** Ann's family with Bob in it, Ann's chat connected; Bob's app starts and he accepts the chat rules. */
    private fun annAndBob(): Pair<Phone, AppScreen> = runBlocking {
        val ann = signIn(server, "ann").also { ann = it }
        server.createAccount("bob@example.org", "long-password-1")
        val bob = (AccountApi.login("bob@example.org", "long-password-1", "Bob's phone", null, null) as TokenOk).token
        assertTrue(AccountApi.createFamily("The family", ann.token) is app.api.CreatedResult)
        assertTrue(AccountApi.joinFamily((AccountApi.createInvite(ann.token, false) as IssuedResult).code, bob) is JoinedResult)
        // Ann accepts the current chat terms before her socket connects.
        ann.repo.refreshTermsStatus()
        ann.repo.acceptTerms(ann.repo.termsStatus.value!!.version).join()
        ann.repo.connect()
        // The member role, finished onboarding and Bob's stored token let the app open straight
        // past onboarding. Accept is the chat rules prompt, and Chats shows it was taken.
        ConfigStore(app).setRole("member")
        ConfigStore(app).setOnboardingComplete(true)
        FamilyStore(app).store(bob)
        val screen = AppScreen().also { screen = it }
        screen.tap("Accept")
        screen.waitForText("Chats")
        ann to screen
    }

    /**
     * Each read goes through getOrCreateState, so it returns the call manager kept for that
     * repository.
     */
    private val annCalls get() = RepoDialogs.getOrCreateState(ann!!.context, ann!!.repo)
    private val bobCalls get() = RepoDialogs.getOrCreateState(app, ChatRepository.getInstance(app))

    @Test fun aCallPlacedFromAThreadConnectsBothPhonesAndHangsUp() {
        val (ann, bob) = annAndBob()
        bob.tap("Person")
        bob.tap("ann")
        bob.waitForText("Message")
        bob.tap("Call")
        bob.waitForText("Connecting…")
        // Ann's phone rings over the socket and she answers it.
        bob.waitFor("Ann rung") { ann.repo.incomingCall.value != null }
        val request = ann.repo.incomingCall.value!!
        // Answering runs on Ann's repository scope, so Bob's screen can be polled for Connected
        // while it proceeds.
        ann.repo.scope.launch { RepoDialogs.answerCall(ann.context, ann.repo, request) }
        bob.waitForText("Connected", 15_000)
        bob.waitFor("Ann connected") { annCalls.callState.value.iceState == "connected" }
        // Both phones must be in the same call, the one Ann was rung for.
        assertEquals(request.callId, bobCalls.callState.value.callId)

        bob.tap("Mute")
        assertTrue(bobCalls.callState.value.muted)
        bob.tap("Hang up")
        bob.waitForText("Chats")
        bob.waitFor("Ann's call ended") { annCalls.callState.value.callId == null }

        // The chat connects again once the call screen closes: Ann's message shows live, her call rings.
        bob.tap("ann")
        bob.waitForText("Message")
        runBlocking { assertTrue(ann.repo.sendMessage(request.threadId, "after the call", emptyList(), emptyList())) }
        bob.waitForText("after the call")
        annRingsBob(ann, bob)
    }

    /** Ann calls Bob in their direct thread; Bob's root screen shows the incoming call. */
    private fun annRingsBob(ann: Phone, bob: AppScreen) {
        // Ann finds Bob among her refreshed contacts by display name; the direct thread and his
        // key are returned together for placeCall.
        val thread = runBlocking {
            ann.repo.refreshContacts()
            val bobKey = ann.repo.contacts.value.single { it.displayName == "bob" }.key
            (ann.repo.openDirectThread(bobKey) as Success).value to bobKey
        }
        RepoDialogs.placeCall(ann.context, ann.repo, thread.first, thread.second)
        bob.waitForText("Incoming call: ann", 15_000)
        bob.waitFor("Ann in the call") { annCalls.callState.value.callId != null }
    }

    @Test fun anIncomingCallIsAnsweredOnTheRootScreen() {
        val (ann, bob) = annAndBob()
        annRingsBob(ann, bob)
        bob.tap("Answer")
        bob.waitForText("Connected", 15_000)
        bob.waitFor("Ann connected") { annCalls.callState.value.iceState == "connected" }
        assertEquals(annCalls.callState.value.callId, bobCalls.callState.value.callId)
    }

    /**
     * Declining clears Ann's call and Bob's prompt. The server keeps the ended call with the
     * reason rejected.
     */
    @Test fun anIncomingCallDeclinedOnTheRootScreenEndsTheCallForTheCaller() {
        val (ann, bob) = annAndBob()
        annRingsBob(ann, bob)
        val callId = annCalls.callState.value.callId!!
        bob.tap("Decline")
        bob.waitFor("Ann's call ended") { annCalls.callState.value.callId == null }
        assertFalse(bob.shows("Answer"))
        assertEquals("rejected", runBlocking { ann.repo.fetchCall(callId)!!.reason })
    }
}
