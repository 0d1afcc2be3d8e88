package app.onboarding

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.api.ChatApi
import app.api.ChatThread
import app.api.Success
import app.call.CallManager
import app.call.CallPhase
import app.chat.CallRequest
import app.chat.ChatRepository
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * The call pieces the screens and the push service share. [getOrCreateState] gives the CallManager
 * of a repository (one per ChatRepository, so one per process, made on first use).
 */
object RepoDialogs {
    private val managers = WeakHashMap<ChatRepository, CallManager>()

    @JvmStatic
    fun getOrCreateState(context: Context, repo: ChatRepository): CallManager =
        synchronized(managers) {
            managers.getOrPut(repo) { CallManager(context.applicationContext, repo) }
        }

    /**
     * A thread's call button: the server starts a call in [thread] (ChatApi.initiateCall, which
     * rings the others), then this side's CallManager joins it, with [peerKey] as the other side
     * of a direct thread.
     */
    @JvmStatic
    fun placeCall(context: Context, repo: ChatRepository, thread: ChatThread, peerKey: String?) {
        val manager = getOrCreateState(context, repo)
        repo.scope.launch {
            val credential = repo.currentCredential() ?: return@launch
            if (ChatApi.initiateCall(credential, thread.id, null) is Success) {
                withContext(Dispatchers.Main) { manager.joinCall(thread, peerKey) }
            }
        }
    }

    /**
     * Answers [request]: this side's CallManager takes the call; once it holds it, the server hears
     * the accept, whose call_accept makes the caller offer. False when the call could not be held.
     */
    suspend fun answerCall(context: Context, repo: ChatRepository, request: CallRequest): Boolean {
        val manager = getOrCreateState(context, repo)
        withContext(Dispatchers.Main) { manager.startCall(request) }
        // The accept brings the caller's offer: it must find the call (and its roster) here.
        withTimeoutOrNull(HOLD_MS) { manager.callState.first { it.callId == request.callId } } ?: return false
        repo.acceptCall(request.callId)
        return true
    }

    private const val HOLD_MS = 10_000L

    /**
     * One video track in a renderer view that shares the call's EGL context (DisposableVideoSink
     * attaches it and detaches it when the track leaves). The modifier is taken under the Java
     * code's name for it (VideoRendererContent, its restart lambda, passes it so).
     */
    @Composable
    @JvmStatic
    fun renderVideoTrack(manager: CallManager, track: VideoTrack, modifier: b0.q_2 = Modifier, mirror: Boolean) {
        val context = LocalContext.current
        key(track) {
            val renderer = remember(track) { SurfaceViewRenderer(context) }
            AndroidView({ renderer }, modifier as Modifier)
            DisposableEffect(track) { DisposableVideoSink(renderer, manager, mirror, track).invoke(this) as DisposableEffectResult }
        }
    }

    /**
     * The call screen, as CallGridScreen's grid shows it: each peer's video, or its name without
     * one, the call's status, the camera preview unless hidden, and the controls.
     */
    @Composable
    @JvmStatic
    fun CallScreen(manager: CallManager) {
        val state by manager.callState.collectAsState()
        val local by manager.localVideoTrack.collectAsState()
        Column(Modifier.fillMaxWidth()) {
            for (peer in state.peers) {
                val track = peer.videoTrack
                if (track != null) renderVideoTrack(manager, track, Modifier.size(160.dp), false) else Text(peer.name)
            }
            // Connected once the peers' ICE connections are up (CallManager's iceState; the call jobs write LIVE).
            Text(if (state.phase == CallPhase.LIVE || state.iceState == "connected") "Connected" else "Connecting…")
            val preview = local
            if (preview != null && !state.localVideoHidden) renderVideoTrack(manager, preview, Modifier.size(110.dp, 150.dp), true)
            Row {
                Button(onClick = { manager.toggleMute() }) { Text(if (state.muted) "Unmute" else "Mute") }
                Button(onClick = { manager.toggleCamera() }) { Text(if (state.localVideoHidden) "Camera on" else "Camera off") }
                Button(onClick = { manager.toggleSpeaker() }) { Text(if (state.speakerOn) "Earpiece" else "Speaker") }
                Button(onClick = { manager.hangUp() }) { Text("Hang up") }
            }
        }
    }
}
