/*
 * Applies a newly created offer as the local description and sends it to the peer as an offer call
 * signal through the repository. OfferCreatedObserver starts it after createOffer succeeds, and
 * that includes the ICE restart path in IceConnectionStateHandler. Nothing happens when the peer
 * is no longer the current entry for its id. g and l follow the same copy-then-run pattern as the
 * other jobs.
 */
package app.call;

import java.util.LinkedHashMap;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.dalvenex.app.core.ChatProtocol;

import rtc.SimpleSdpObserver;

public final class SendOfferJob extends C3.i_2 implements K3.e_2 {
  public final CallManager this$0;
  public final PeerState $peer;
  public final PeerConnection $connection;
  public final SessionDescription $desc;

  public SendOfferJob(CallManager callManager, PeerState peerState, PeerConnection peerConnection, SessionDescription sessionDescription, A3.d_2 continuation) {
    super(2, continuation);
    this.this$0 = callManager;
    this.$peer = peerState;
    this.$connection = peerConnection;
    this.$desc = sessionDescription;
  }

  @Override
  public final Object g(Object obj, Object continuation) {
    V3.w_2 coroutineScope = (V3.w_2) obj;
    SendOfferJob sendOfferJob = (SendOfferJob) l((A3.d_2) continuation, coroutineScope);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    sendOfferJob.p(unit);
    return unit;
  }

  @Override
  public final A3.d_2 l(A3.d_2 continuation, Object obj) {
    return new SendOfferJob(this.this$0, this.$peer, this.$connection, this.$desc, continuation);
  }

  @Override
  public final Object p(Object obj) {
    B3.a_2 suspended = B3.a_2.COROUTINE_SUSPENDED;
    W1.H_2.B(obj);
    CallManager callManager = this.this$0;
    LinkedHashMap linkedHashMap = callManager.peers;
    PeerState peerState = this.$peer;
    String str3 = peerState.peerId;
    Object obj2 = linkedHashMap.get(str3);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    if (obj2 == peerState) {
      SessionDescription desc = this.$desc;
      // The local description is set before the sessionId and localUserId checks, so it is applied
      // even when no signal is sent. The SimpleSdpObserver passed here receives the result of
      // setLocalDescription.
      this.$connection.setLocalDescription(new SimpleSdpObserver(), desc);
      ChatProtocol.CallSignal.Companion companion = ChatProtocol.CallSignal.Companion;
      MutableStateFlow callState = callManager.callState;
      String str = ((CallUiState) callState.getValue()).sessionId;
      if (str != null) {
        String str2 = ((CallUiState) callState.getValue()).localUserId;
        if (str2 != null) {
          String str4 = desc.description;
          // str3 is the peer's own id and is used as the signal's target.
          ChatProtocol.CallSignal signal = companion.offer(str, str2, str3, str4);
          callManager.repository.send(signal);
          return unit;
        }
      }
    }
    return unit;
  }
}
