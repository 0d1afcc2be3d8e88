/*
 * Records a remote video track on one peer and republishes the call UI state with a fresh list of
 * peer snapshots. p holds the work; g calls l with the given continuation to make a copy and runs
 * p on that copy with Unit, and l copies the three captured values into the new instance. Nothing
 * changes when callManager.peers no longer maps the peer's id to this exact PeerState, so a late
 * track event for a replaced peer cannot overwrite the current one.
 */
package app.call;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.webrtc.VideoTrack;

public final class AttachVideoTrack extends C3.i_2 implements K3.e_2 {
  public final CallManager this$0;
  public final PeerState $peer;
  public final VideoTrack $track;

  public AttachVideoTrack(CallManager callManager, PeerState peerState, VideoTrack videoTrack, A3.d_2 continuation) {
    super(2, continuation);
    this.this$0 = callManager;
    this.$peer = peerState;
    this.$track = videoTrack;
  }

  @Override
  public final Object g(Object obj, Object continuation) {
    V3.w_2 coroutineScope = (V3.w_2) obj;
    AttachVideoTrack attachVideoTrack = (AttachVideoTrack) l((A3.d_2) continuation, coroutineScope);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    attachVideoTrack.p(unit);
    return unit;
  }

  @Override
  public final A3.d_2 l(A3.d_2 continuation, Object obj) {
    return new AttachVideoTrack(this.this$0, this.$peer, this.$track, continuation);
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
    // This is an identity check, not equals: a PeerState that is no longer the map's entry for its
    // id is ignored.
    if (obj2 != peerState) {
      return unit;
    }
    // The track is assigned before the snapshots are built, so the new track appears in the
    // published list.
    peerState.remoteTrack = this.$track;
    MutableStateFlow uiStateFlow = callManager.callState;
    CallUiState value = (CallUiState) uiStateFlow.getValue();
    Collection collection = callManager.peers.values();
    Iterable iterable = (Iterable) collection;
    // The list is rebuilt from every peer in the map, in the map's insertion order, not only from
    // the peer that changed.
    ArrayList list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
    for (PeerState peer : (Iterable<PeerState>) iterable) {
      list.add(new PeerSnapshot(peer.peerId, peer.remoteTrack));
    }
    CallUiState newState = CallUiState.copy$default(value, list, false, false, false, 479);
    uiStateFlow.setValue(newState);
    return unit;
  }
}
