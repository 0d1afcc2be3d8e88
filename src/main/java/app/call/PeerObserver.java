/*
 * Connection observer for one peer that turns three connection events into jobs started against
 * the manager's scope. New local ICE candidates become SendIceCandidate, ICE state changes become
 * IceConnectionStateHandler, and incoming video tracks become AttachVideoTrack. All the other
 * callbacks are empty. Each job carries this observer's PeerState and checks it against
 * callManager.peers before acting, so events that arrive after the peer was replaced have no
 * effect.
 */
package app.call;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.VideoTrack;

public final class PeerObserver implements PeerConnection.Observer {
  public final CallManager this$0;
  public final PeerState $peer;

  public PeerObserver(CallManager callManager, PeerState peerState) {
    this.this$0 = callManager;
    this.$peer = peerState;
  }

  @Override
  public final void onAddStream(MediaStream stream) {
  }

  @Override
  public final void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
  }

  @Override
  public final void onDataChannel(DataChannel channel) {
  }

  @Override
  public final void onIceCandidate(IceCandidate candidate) {
    CallManager callManager = this.this$0;
    V3.z_2.t(callManager.scope, null, null, new SendIceCandidate(callManager, this.$peer, candidate, null), 3);
  }

  @Override
  public final void onIceCandidatesRemoved(IceCandidate[] candidates) {
  }

  @Override
  public final void onIceConnectionChange(PeerConnection.IceConnectionState state) {
    CallManager callManager = this.this$0;
    V3.z_2.t(callManager.scope, null, null, new IceConnectionStateHandler(callManager, this.$peer, state, null), 3);
  }

  @Override
  public final void onIceConnectionReceivingChange(boolean z) {
  }

  @Override
  public final void onIceGatheringChange(PeerConnection.IceGatheringState state) {
  }

  @Override
  public final void onRemoveStream(MediaStream stream) {
  }

  @Override
  public final void onRenegotiationNeeded() {
  }

  @Override
  public final void onSignalingChange(PeerConnection.SignalingState state) {
  }

  @Override
  public final void onTrack(RtpTransceiver transceiver) {
    // Only video tracks are forwarded; a track of any other kind stops here and changes no state.
    MediaStreamTrack track = transceiver.getReceiver().track();
    VideoTrack videoTrack = (VideoTrack) (track instanceof VideoTrack ? track : null);
    if (videoTrack == null) {
      return;
    }
    CallManager callManager = this.this$0;
    V3.z_2.t(callManager.scope, null, null, new AttachVideoTrack(callManager, this.$peer, videoTrack, null), 3);
  }
}
