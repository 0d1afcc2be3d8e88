/*
 * Receives a successful SDP offer from createOffer and passes a SendOfferJob for the same peer,
 * connection and description to V3.z_2.t with the manager's scope. Setting and sending the offer
 * therefore happen in that job, not in this callback.
 */
package app.call;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import rtc.SimpleSdpObserver;

public final class OfferCreatedObserver extends SimpleSdpObserver {
  public final CallManager this$0;
  public final PeerState $peer;
  public final PeerConnection $connection;

  public OfferCreatedObserver(CallManager callManager, PeerState peerState, PeerConnection peerConnection) {
    this.this$0 = callManager;
    this.$peer = peerState;
    this.$connection = peerConnection;
  }

  @Override
  public final void onCreateSuccess(SessionDescription desc) {
    CallManager callManager = this.this$0;
    V3.z_2.t(callManager.scope, null, null, new SendOfferJob(callManager, this.$peer, this.$connection, desc, null), 3);
  }
}
