// Stand-in for org.webrtc.MediaConstraints (Google WebRTC for Android). The real engine is native
// Android code that can't load here; see PeerConnection for what this stand-in does instead. The
// stand-in's createOffer reads "OfferToReceiveAudio", "OfferToReceiveVideo" and "IceRestart".
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return key + ": " + value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();

    /** True when a mandatory or optional pair sets key to "true". */
    boolean isTrue(String key) {
        for (List<KeyValuePair> list : List.of(mandatory, optional)) {
            for (KeyValuePair pair : list) {
                if (key.equals(pair.getKey())) return "true".equalsIgnoreCase(pair.getValue());
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "mandatory: " + mandatory + ", optional: " + optional;
    }
}
