// Stand-in for org.webrtc.RtpTransceiver (Google WebRTC for Android). The real engine is native
// Android code that can't load here. One media section ("m=" line) of a connection: a sender and a
// receiver of one kind, and the section's mid once negotiation gives it one.
package org.webrtc;

public class RtpTransceiver {
    final String kind;
    final RtpSender sender;
    final RtpReceiver receiver;
    volatile String mid;
    int mLineIndex = -1;
    /** The direction the remote description gave this section, or null before one did. */
    String remoteDirection;
    /** Whether the remote side has said it sends on this section. */
    boolean remoteSending;
    /** Made by a remote offer rather than by addTrack/addTransceiver. */
    boolean madeByRemote;

    RtpTransceiver(String kind, RtpSender sender, RtpReceiver receiver) {
        this.kind = kind;
        this.sender = sender;
        this.receiver = receiver;
    }

    public String getMid() {
        return mid;
    }

    public RtpSender getSender() {
        return sender;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }

    /** The direction this side wants: sending when its sender has a track, receiving always. */
    String wantedDirection() {
        return sender.track() != null ? "sendrecv" : "recvonly";
    }
}
