package rtc;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * An SdpObserver that ignores every result: for a description whose outcome nobody waits for
 * (SendOfferJob's setLocalDescription), and the base of observers that want one callback
 * (OfferCreatedObserver).
 */
public class SimpleSdpObserver implements SdpObserver {
    @Override
    public void onCreateSuccess(SessionDescription desc) {
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
    }

    @Override
    public void onSetFailure(String error) {
    }
}
