// Stand-in for org.webrtc.SessionDescription (Google WebRTC for Android). The real engine is native
// Android code that can't load here; see PeerConnection for what this stand-in does instead. An SDP
// text and its type, as handed to and from a PeerConnection.
package org.webrtc;

public class SessionDescription {
    public enum Type {
        OFFER, PRANSWER, ANSWER, ROLLBACK;

        public String canonicalForm() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    @Override
    public String toString() {
        return type + ":" + description;
    }
}
