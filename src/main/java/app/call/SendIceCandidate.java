/*
 * Sends one locally gathered ICE candidate to the remote peer as an ice call signal through the
 * manager's repository. g and l follow the same copy-then-run pattern as the other jobs, and p
 * does the work. The signal is built only when the peer is still current and the call state holds
 * both a sessionId and a localUserId; otherwise the candidate is dropped without a retry.
 */
package app.call;

import java.util.LinkedHashMap;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.webrtc.IceCandidate;
import org.dalvenex.app.core.ChatProtocol;

public final class SendIceCandidate extends C3.i_2 implements K3.e_2 {
  public final CallManager this$0;
  public final PeerState $peer;
  public final IceCandidate $candidate;

  public SendIceCandidate(CallManager callManager, PeerState peerState, IceCandidate iceCandidate, A3.d_2 continuation) {
    super(2, continuation);
    this.this$0 = callManager;
    this.$peer = peerState;
    this.$candidate = iceCandidate;
  }

  @Override
  public final Object g(Object obj, Object continuation) {
    V3.w_2 coroutineScope = (V3.w_2) obj;
    SendIceCandidate sendIceCandidate = (SendIceCandidate) l((A3.d_2) continuation, coroutineScope);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    sendIceCandidate.p(unit);
    return unit;
  }

  @Override
  public final A3.d_2 l(A3.d_2 continuation, Object obj) {
    return new SendIceCandidate(this.this$0, this.$peer, this.$candidate, continuation);
  }

  @Override
  public final Object p(Object obj) {
    B3.a_2 suspended = B3.a_2.COROUTINE_SUSPENDED;
    W1.H_2.B(obj);
    CallManager callManager = this.this$0;
    LinkedHashMap linkedHashMap = callManager.peers;
    PeerState peerState = this.$peer;
    Object obj2 = linkedHashMap.get(peerState.peerId);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    // Only signal for the peer that is still the current one for its id
    if (obj2 == peerState) {
      ChatProtocol.CallSignal.Companion companion = ChatProtocol.CallSignal.Companion;
      MutableStateFlow callState = callManager.callState;
      String str = ((CallUiState) callState.getValue()).sessionId;
      // Both ids are read from the current UI state at send time, so a candidate gathered before
      // the session id is known is discarded rather than queued.
      if (str != null) {
        String str2 = ((CallUiState) callState.getValue()).localUserId;
        if (str2 != null) {
          IceCandidate candidate = this.$candidate;
          // The signal carries the session id, the sender id, the target peer id and the
          // candidate's sdp, mid and m-line index.
          ChatProtocol.CallSignal signal = companion.ice(str, str2, peerState.peerId, candidate.sdp, candidate.sdpMid, Integer.valueOf(candidate.sdpMLineIndex));
          callManager.repository.send(signal);
          return unit;
        }
      }
    }
    return unit;
  }
}
