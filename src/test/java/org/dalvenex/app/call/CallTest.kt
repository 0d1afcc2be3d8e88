package org.dalvenex.app.call

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.api.Call
import app.api.ChatApi
import app.api.ChatThread
import app.api.Success
import app.call.CallManager
import app.call.CallPhase
import app.call.PeerObserver
import app.call.PeerSnapshot
import app.chat.CallRequest
import app.chat.ChatRepository
import app.chat.ConfigStore
import app.onboarding.DisposableVideoSink
import app.onboarding.RepoDialogs
import calls.CallRinger
import calls.PushTokenStore
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.dalvenex.app.MainActivity
import org.dalvenex.app.chat.Phone
import org.dalvenex.app.chat.family
import org.dalvenex.app.chat.signIn
import org.dalvenex.app.engine.CallService
import org.dalvenex.app.testing.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoFrame
import org.webrtc.VideoTrack
import server.StandInServer

/**
 * Calls between two signed-in accounts (two phones) against the server stand-in, through the app's
 * classes: CallManager over the chat socket's call signals and the WebRTC stand-in's peer
 * connections, the push service's ringing notification, its Answer and Decline, the controls.
 */
@RunWith(AppTestRunner::class)
class CallTest {
    private val server = StandInServer.start()
    private val phones = mutableListOf<Phone>()
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before fun clean() {
        server.reset()
        // Each phone has a front camera, so calls carry video too.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("1", characteristics)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After fun hangUp() {
        phones.forEach { it.repo.disconnect() }
        CallRinger.ringJob?.cancel(null)
        CallRinger.ringingCallId = null
        ChatRepository.instance = null
    }

    private class Two(val ann: Phone, val bob: Phone, val thread: ChatThread, val annKey: String, val bobKey: String) {
        val annCalls: CallManager = RepoDialogs.getOrCreateState(ann.context, ann.repo)
        val bobCalls: CallManager = RepoDialogs.getOrCreateState(bob.context, bob.repo)
    }

    /** Ann and Bob, one family, chat terms accepted, a direct thread, both sockets open. */
    private fun annAndBob(): Two = runBlocking {
        val ann = signIn(server, "ann").also { phones += it }
        val bob = signIn(server, "bob").also { phones += it }
        family(ann, bob)
        for (p in listOf(ann, bob)) {
            p.repo.refreshTermsStatus()
            p.repo.acceptTerms(p.repo.termsStatus.value!!.version).join()
        }
        val bobKey = bob.keyIn(ann)
        val annKey = ann.keyIn(bob)
        val thread = (ann.repo.openDirectThread(bobKey) as Success).value
        for (p in listOf(ann, bob)) {
            p.repo.connect()
            until("${p.name} connected") { p.repo.connected.value }
        }
        Two(ann, bob, thread, annKey, bobKey)
    }

    /** Runs the main looper (where CallManager works) until [condition] holds. */
    private fun until(what: String, ms: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /**
     * Ann calls Bob in their thread: the call starts on the server (ChatApi.initiateCall, as for the
     * thread screen's call button, which is not in the build yet; Bob is rung over the socket), and
     * Ann's CallManager joins it (joinCall, as the contacts' call action does).
     */
    private fun annCallsBob(t: Two): Call {
        val call = runBlocking { (ChatApi.initiateCall(t.ann.repo.currentCredential()!!, t.thread.id, null) as Success).value }
        t.annCalls.joinCall(t.thread, t.bobKey)
        until("Ann in the call") { t.annCalls.callState.value.callId == call.callId }
        return call
    }

    /**
     * A push message for [phone], delivered as the push service hands it over: the app's push
     * service, running on that phone (its context, its repository as the process's one), gets it.
     */
    private fun push(phone: Phone, data: Map<String, String?>) {
        val bundle = Bundle()
        data.forEach { (k, v) -> if (v != null) bundle.putString(k, v) }
        pushServiceOn(phone).onMessageReceived(RemoteMessage(bundle))
    }

    /** The app's push service as it runs on [phone]: its context, its repository the process's one. */
    private fun pushServiceOn(phone: Phone): CallPushService {
        ChatRepository.instance = phone.repo
        val service = CallPushService()
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }
            .invoke(service, phone.context)
        return service
    }

    private fun pushIncomingCall(t: Two, call: Call, data: Map<String, String?> = callPush(t, call)) = push(t.bob, data)

    private fun callPush(t: Two, call: Call) = mapOf(
        "type" to "incoming_call", "call_id" to call.callId, "thread_id" to call.threadId,
        "caller_key" to t.annKey, "kind" to call.kind, "caller_name" to "Ann",
    )

    /** The classes of the services started (or stopped) so far, as [next] hands them out. */
    private fun services(next: () -> Intent?): List<String> =
        generateSequence(next).mapNotNull { it.component?.className }.toList()

    private fun ringing(): Notification? = notifications.getNotification(CallRinger.NOTIFICATION_ID)

    private fun action(n: Notification, title: String) = n.actions.single { it.title.toString() == title }.actionIntent

    private fun connectedBothSides(t: Two) {
        until("both sides connected") {
            t.annCalls.peers[t.bobKey]?.state == "connected" && t.bobCalls.peers[t.annKey]?.state == "connected" &&
                t.annCalls.callState.value.iceState == "connected" && t.bobCalls.callState.value.iceState == "connected"
        }
        assertEquals("connected", t.annCalls.callState.value.iceState)
        assertEquals("connected", t.bobCalls.callState.value.iceState)
        // Each side sends its camera and receives the other's.
        until("remote video") {
            t.annCalls.callState.value.remoteVideoTracks[t.bobKey] != null &&
                t.bobCalls.callState.value.remoteVideoTracks[t.annKey] != null
        }
    }

    private fun serverCall(t: Two, callId: String): Call =
        runBlocking { t.ann.repo.fetchCall(callId)!! }

    @Test fun aCallFromAThreadConnectsBothSides() {
        val t = annAndBob()
        val call = annCallsBob(t)
        assertEquals("direct", t.annCalls.callState.value.callKind)
        assertEquals(t.thread.id, t.annCalls.callState.value.chatId)
        assertTrue(t.ann.repo.inCall.value)
        assertTrue(CallService::class.java.name in services { shadowOf(app).nextStartedService })
        // Bob hears the call over the socket and takes it, as the in-app prompt does.
        until("Bob rung") { t.bob.repo.incomingCall.value?.callId == call.callId }
        val request = t.bob.repo.incomingCall.value!!
        assertEquals(t.annKey, request.callerKey)
        t.bobCalls.startCall(request)
        until("Bob in the call") { t.bobCalls.callState.value.callId == call.callId }
        runBlocking { assertTrue(t.bob.repo.acceptCall(call.callId) is Success) }
        connectedBothSides(t)
        // Ann offered (the later joiner is offered to); Bob answered.
        assertTrue(t.annCalls.peers[t.bobKey]!!.isInitiator)
        assertFalse(t.bobCalls.peers[t.annKey]!!.isInitiator)
        assertEquals("active", serverCall(t, call.callId).status)
    }

    @Test fun aCallThatCantBeReadLeavesBobFreeAndAnOfferBeforeHisReadIsAnswered() {
        val t = annAndBob()
        val call = annCallsBob(t)
        until("Bob rung") { t.bob.repo.incomingCall.value?.callId == call.callId }
        val request = t.bob.repo.incomingCall.value!!
        // A call the server doesn't know starts nothing, and the next call can start.
        t.bobCalls.startCall(request.copy(callId = "no-such-call"))
        until("the unknown call let go") { t.bobCalls.activeCallId == null }
        // Bob takes the call; Ann hears it and offers while his phone still reads the call: the
        // offer waits for the read, and is answered.
        val accepted = heard(t.ann, "call_accept")
        val offered = heard(t.bob, "webrtc_offer")
        t.bobCalls.startCall(request)
        runBlocking { t.bob.repo.acceptCall(call.callId) }
        assertTrue(accepted.await(10, TimeUnit.SECONDS))
        runBlocking { t.annCalls.createOfferFor(t.bobKey) }
        assertTrue(offered.await(10, TimeUnit.SECONDS))
        connectedBothSides(t)
    }

    /** Counts down once [phone]'s call manager has taken a signal of [type]. */
    private fun heard(phone: Phone, type: String): CountDownLatch {
        val latch = CountDownLatch(1)
        val manager = phone.repo.callSignalListener!!
        phone.repo.callSignalListener = { manager(it); if (it.type == type) latch.countDown() }
        return latch
    }

    /** A call that Ann placed and Bob took, connected. */
    private fun connectedCall(t: Two): Call {
        val call = annCallsBob(t)
        until("Bob rung") { t.bob.repo.incomingCall.value?.callId == call.callId }
        t.bobCalls.startCall(t.bob.repo.incomingCall.value!!)
        until("Bob in the call") { t.bobCalls.callState.value.callId == call.callId }
        runBlocking { t.bob.repo.acceptCall(call.callId) }
        connectedBothSides(t)
        return call
    }

    @Test fun thePeerObserverJobsPublishTracksGoLiveAndRestartIce() {
        val t = annAndBob()
        connectedCall(t)
        val peer = t.annCalls.peers[t.bobKey]!!
        val pc = peer.connection!!
        val observer = PeerObserver(t.annCalls, peer)
        // A remote video track: the peers' snapshots are published with it (AttachVideoTrack).
        val video = pc.transceivers.single { it.receiver.track() is VideoTrack }
        observer.onTrack(video)
        until("the snapshot") { t.annCalls.callState.value.peers.singleOrNull()?.videoTrack != null }
        assertEquals(PeerSnapshot(t.bobKey, video.receiver.track() as VideoTrack), t.annCalls.callState.value.peers.single())
        // Connected: the call is live (IceConnectionStateHandler).
        assertEquals(CallPhase.IDLE, t.annCalls.callState.value.phase)
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.CONNECTED)
        until("live") { t.annCalls.callState.value.phase == CallPhase.LIVE }
        // Failed, on the offering side: an ICE restart, whose offer (new ICE credentials) Bob answers.
        val before = pc.localDescription.description
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.FAILED)
        until("the restart offer answered") {
            pc.localDescription.description != before &&
                t.bobCalls.peers[t.annKey]?.connection?.remoteDescription?.description == pc.localDescription.description
        }
        assertEquals(1, peer.restartAttempts)
        // After two restarts, a failure drops the peer, and with the last peer the call ends.
        peer.restartAttempts = 2
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.FAILED)
        until("Ann's call ended") { t.annCalls.callState.value.callId == null }
        assertTrue(t.annCalls.peers.isEmpty())
    }

    @Test fun theVideoViewsEffectWiresTheRendererToTheTrackUntilDisposed() {
        val manager = CallManager(app, ChatRepository(app))
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(app).createInitializationOptions())
        val factory = PeerConnectionFactory.builder().createPeerConnectionFactory()
        val source = factory.createVideoSource(false)
        val track = factory.createVideoTrack("video0", source)
        val frames = mutableListOf<VideoFrame>()
        val renderer = object : SurfaceViewRenderer(app) {
            override fun onFrame(frame: VideoFrame) {
                frames += frame
                super.onFrame(frame)
            }
        }
        fun frame() = VideoFrame(object : VideoFrame.Buffer {
            override fun getWidth() = 640
            override fun getHeight() = 480
            override fun retain() {}
            override fun release() {}
        }, 0, 0L)
        val disposal = DisposableVideoSink(renderer, manager, true, track).invoke(DisposableEffectScope()) as DisposableEffectResult
        source.capturerObserver.onFrameCaptured(frame())
        assertEquals(1, frames.size)
        disposal.dispose()
        source.capturerObserver.onFrameCaptured(frame())
        assertEquals(1, frames.size)
    }

    @Test fun aNewPushTokenIsKeptAndRegisteredForTheSignedInAccount() {
        val bob = runBlocking { signIn(server, "bob").also { phones += it } }
        pushServiceOn(bob).onNewToken("install-token-1")
        assertEquals("install-token-1", PushTokenStore.get(bob.context).storage.preferences.getString("fcm_push_token", null))
        until("the token registered") { "fcm:install-token-1" in server.pushTokens("bob@example.org") }
    }

    @Test fun anIncomingCallPushRingsWithAnswerAndDecline() {
        val t = annAndBob()
        val call = annCallsBob(t)
        // Without the microphone, Answer goes through the app.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        pushIncomingCall(t, call)
        var n = ringing()
        assertNotNull("no ringing notification", n)
        assertTrue(shadowOf(action(n!!, "Answer")).isActivity)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        pushIncomingCall(t, call)
        n = ringing()!!
        assertEquals("yamete_incoming_call", n.channelId)
        assertEquals("Ann", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Incoming call", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(Notification.CATEGORY_CALL, n.category)
        assertEquals(60_000L, n.timeoutAfter)
        assertNotNull(n.fullScreenIntent)
        assertEquals(listOf("Decline", "Answer"), n.actions.map { it.title.toString() })
        val answer = shadowOf(action(n, "Answer"))
        assertTrue(answer.isBroadcast)
        assertEquals("org.dalvenex.app.action.ANSWER_CALL", answer.savedIntent.action)
        assertEquals(call.callId, answer.savedIntent.getStringExtra("incoming_call_id"))
        assertEquals(call.threadId, answer.savedIntent.getStringExtra("incoming_call_thread"))
        assertEquals(t.annKey, answer.savedIntent.getStringExtra("incoming_call_caller_key"))
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        assertEquals(call.callId, CallRinger.ringingCallId)
        // The push also picks the call up from the server's pending calls.
        until("the incoming call") { t.bob.repo.incomingCall.value?.callId == call.callId }
        // Ann hangs up before Bob answers: the ringing stops.
        t.annCalls.hangUp()
        until("the ringing stopped") { ringing() == null }
        assertNull(CallRinger.ringingCallId)
        assertNull(t.bob.repo.incomingCall.value)
        assertEquals("ended", serverCall(t, call.callId).status)
    }

    @Test fun answeringFromTheNotificationOpensTheCall() {
        val t = annAndBob()
        val call = annCallsBob(t)
        pushIncomingCall(t, call)
        action(ringing()!!, "Answer").send()
        until("Bob in the call") { t.bobCalls.callState.value.callId == call.callId }
        connectedBothSides(t)
        assertNull(ringing())
        assertNull(t.bob.repo.incomingCall.value)
        assertEquals("joined", serverCall(t, call.callId).participants.single { it.key == t.bobKey }.state)
        until("the app opened") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test fun decliningFromTheNotificationEndsTheCallOnBothSides() {
        val t = annAndBob()
        val call = annCallsBob(t)
        // The socket's ring first, so that it can't arrive after the decline has cleared it.
        until("Bob rung") { t.bob.repo.incomingCall.value?.callId == call.callId }
        pushIncomingCall(t, call)
        action(ringing()!!, "Decline").send()
        until("Ann's call ended") { t.annCalls.callState.value.callId == null }
        assertFalse(t.ann.repo.inCall.value)
        until("the ringing stopped") { ringing() == null }
        assertNull(t.bob.repo.incomingCall.value)
        assertNull(t.bobCalls.callState.value.callId)
        val ended = serverCall(t, call.callId)
        assertEquals("ended", ended.status)
        assertEquals("rejected", ended.reason)
    }

    @Test fun muteCameraSpeakerAndHangUp() {
        val t = annAndBob()
        val call = connectedCall(t)
        val sent = t.bobCalls.peers[t.annKey]!!.connection!!.senders.mapNotNull { it.track() }
        val audio = sent.single { it.kind() == "audio" }
        val video = t.bobCalls.localVideoTrack.value!!

        t.bobCalls.toggleMute()
        assertTrue(t.bobCalls.callState.value.muted)
        assertFalse(audio.enabled())
        t.bobCalls.toggleMute()
        assertFalse(t.bobCalls.callState.value.muted)
        assertTrue(audio.enabled())

        t.bobCalls.toggleCamera()
        assertTrue(t.bobCalls.callState.value.localVideoHidden)
        assertFalse(video.enabled())
        t.bobCalls.toggleCamera()
        assertTrue(video.enabled())

        t.bobCalls.toggleSpeaker()
        assertTrue(t.bobCalls.callState.value.speakerOn)
        assertTrue(app.getSystemService(AudioManager::class.java)!!.isSpeakerphoneOn)

        // Bob hangs up: his side ends at once, Ann's when the server tells her.
        t.bobCalls.hangUp()
        assertNull(t.bobCalls.callState.value.callId)
        assertTrue(t.bobCalls.peers.isEmpty())
        assertFalse(app.getSystemService(AudioManager::class.java)!!.isSpeakerphoneOn)
        until("Ann's call ended") { t.annCalls.callState.value.callId == null }
        assertTrue(t.annCalls.peers.isEmpty())
        assertEquals("ended", serverCall(t, call.callId).status)
        assertTrue(CallService::class.java.name in services { shadowOf(app).nextStoppedService })
    }

    @Test fun pendingInvitationsAreListed() {
        val t = annAndBob()
        t.bob.repo.disconnect()
        val call = annCallsBob(t)
        runBlocking { t.bob.repo.connect() }
        until("Bob connected") { t.bob.repo.connected.value }
        t.bob.repo.pendingCall.value = null
        runBlocking { t.bob.repo.fetchPendingCalls() }
        val invite = t.bob.repo.pendingCall.value!!
        assertEquals(call.callId, invite.callId)
        assertEquals(t.thread.id, invite.threadId)
        assertEquals(t.annKey, invite.from)
        assertEquals("ann", invite.fromName)
        // The caller is not invited to her own call.
        runBlocking { t.ann.repo.fetchPendingCalls() }
        assertNull(t.ann.repo.pendingCall.value)
        // Once the call is over, nothing is pending.
        t.annCalls.hangUp()
        until("the call ended") { serverCall(t, call.callId).status == "ended" }
        runBlocking { t.bob.repo.fetchPendingCalls() }
        assertNull(t.bob.repo.pendingCall.value)
    }

    @Test fun aPushForACallThatIsNotThisUsersRingsUntilItsTimeRunsOut() {
        val t = annAndBob()
        val carl = runBlocking { signIn(server, "carl").also { phones += it } }
        val call = annCallsBob(t)
        runBlocking {
            carl.repo.refreshTermsStatus()
            carl.repo.acceptTerms(carl.repo.termsStatus.value!!.version).join()
        }
        // The push reaches Carl's phone: the service can't tell, and rings; the server has no
        // invitation for him, so no incoming call appears, and after 60 s the ringing ends.
        push(carl, callPush(t, call))
        assertNotNull(ringing())
        until("Carl's pending calls read") { carl.repo.incomingCallRead?.isCompleted == true }
        assertNull(carl.repo.incomingCall.value)
        // A read that finds no invitation for him leaves him out of any call.
        assertFalse(carl.repo.inCall.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertNotNull(ringing())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(ringing())
        assertNull(CallRinger.ringingCallId)
    }

    @Test fun incomingCallPushesAreDroppedWhileMutedBusyOrIncomplete() {
        val t = annAndBob()
        val call = annCallsBob(t)
        // Muted by a push: calls are dropped, and the setting is kept.
        push(t.bob, mapOf("type" to "mute", "muted" to "true"))
        assertTrue(ConfigStore(t.bob.context).isMuted)
        assertTrue(t.bob.repo.callsBlocked.value)
        pushIncomingCall(t, call)
        assertNull(ringing())
        // Anything but "true" unmutes.
        push(t.bob, mapOf("type" to "mute", "muted" to "yes"))
        assertFalse(ConfigStore(t.bob.context).isMuted)
        assertFalse(t.bob.repo.callsBlocked.value)
        // A push without the caller's key rings nothing.
        pushIncomingCall(t, call, callPush(t, call) - "caller_key")
        assertNull(ringing())
        // Busy in a call: a second call's push is dropped.
        t.bobCalls.startCall(t.bob.repo.incomingCall.value ?: CallRequest(call.callId, call.threadId, "direct", t.annKey, "Ann"))
        until("Bob in the call") { t.bobCalls.callState.value.callId == call.callId }
        pushIncomingCall(t, call)
        assertNull(ringing())
        // With the push's checks passed, it rings.
        t.bobCalls.hangUp()
        pushIncomingCall(t, call)
        assertNotNull(ringing())
    }

}
