/*
 * Reacts to an ICE connection state change for one peer. On CONNECTED or COMPLETED it clears any
 * pending restart job and moves the call phase to LIVE. On FAILED it chooses between sending an
 * ICE restart offer, starting a wait job, and disconnecting the peer. g and l follow the same
 * copy-then-run pattern as the other jobs, and p holds the logic. The work only runs while the
 * peer is still the current entry for its id in callManager.peers, and any other state has no
 * effect.
 */
package app.call;

import java.util.LinkedHashMap;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;

public final class IceConnectionStateHandler extends C3.i_2 implements K3.e_2 {
  public final CallManager this$0;
  public final PeerState $peer;
  public final PeerConnection.IceConnectionState $iceState;

  public IceConnectionStateHandler(CallManager callManager, PeerState peerState, PeerConnection.IceConnectionState iceConnectionState, A3.d_2 continuation) {
    super(2, continuation);
    this.this$0 = callManager;
    this.$peer = peerState;
    this.$iceState = iceConnectionState;
  }

  @Override
  public final Object g(Object obj, Object continuation) {
    V3.w_2 coroutineScope = (V3.w_2) obj;
    IceConnectionStateHandler iceConnectionStateHandler = (IceConnectionStateHandler) l((A3.d_2) continuation, coroutineScope);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    iceConnectionStateHandler.p(unit);
    return unit;
  }

  @Override
  public final A3.d_2 l(A3.d_2 continuation, Object obj) {
    return new IceConnectionStateHandler(this.this$0, this.$peer, this.$iceState, continuation);
  }

  @Override
  public final Object p(Object obj) {
    B3.a_2 suspended = B3.a_2.COROUTINE_SUSPENDED;
    W1.H_2.B(obj);
    CallManager callManager = this.this$0;
    LinkedHashMap linkedHashMap = callManager.peers;
    PeerState peerState = this.$peer;
    String peerId = peerState.peerId;
    Object obj2 = linkedHashMap.get(peerId);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    if (obj2 == peerState) {
      switch (this.$iceState) {
        case CONNECTED:
        case COMPLETED: {
          // Once ICE is up, a pending wait or restart job is passed to job.g(null) and the field
          // is cleared, so a later FAILED sees no pending job.
          V3.h0_2 job = peerState.restartJob;
          if (job != null) {
            job.g(null);
          }
          peerState.restartJob = null;
          MutableStateFlow uiStateFlow = callManager.callState;
          // The phase is written only when it differs, so repeated CONNECTED or COMPLETED events
          // do not push a new state.
          if (((CallUiState) uiStateFlow.getValue()).phase != CallPhase.LIVE) {
            CallUiState newState = CallUiState.copy$default((CallUiState) uiStateFlow.getValue(), CallPhase.LIVE, false, false, false, 510);
            uiStateFlow.setValue(newState);
          }
          break;
        }
        case FAILED: {
          if (callManager.peers.get(peerId) != peerState) {
            break;
          }
          // For example, an initiator with restartAttempts 0 or 1 gets RESTART and with 2 gets
          // DROP. A non-initiator gets AWAIT_RESTART only while restartJob is null, so a second
          // failure while it is waiting drops the peer.
          boolean isInitiator = peerState.isInitiator;
          int restartAttempts = peerState.restartAttempts;
          boolean hasRestartJob = peerState.restartJob != null;
          // The initiator retries up to twice; the other side waits for the remote restart once
          int ordinal = (isInitiator && restartAttempts < 2 ? RestartAction.RESTART : !isInitiator && !hasRestartJob ? RestartAction.AWAIT_RESTART : RestartAction.DROP).ordinal();
          switch (ordinal) {
            case 0: {
              // The attempt is counted before the connection check, so a peer without a connection
              // still uses up one attempt.
              peerState.restartAttempts++;
              PeerConnection peerConnection = peerState.connection;
              if (peerConnection == null) {
                return unit;
              }
              MediaConstraints mediaConstraints = new MediaConstraints();
              // IceRestart=true asks WebRTC for an offer with fresh ICE credentials;
              // OfferCreatedObserver then hands the result to SendOfferJob.
              mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
              peerConnection.createOffer(new OfferCreatedObserver(callManager, peerState, peerConnection), mediaConstraints);
              return unit;
            }
            case 1:
              // The job is kept in restartJob, so a later CONNECTED clears it and a second FAILED
              // takes the DROP path.
              peerState.restartJob = V3.z_2.t(callManager.scope, null, null, new ConnectionTimeoutJob(peerState, callManager, null), 3);
              return unit;
            case 2:
              callManager.disconnectPeer(peerState);
              return unit;
            default:
              throw new w3.i_2();
          }
        }
        default:
          break;
      }
    }
    return unit;
  }
}
