// Stand-in for androidx.work's NetworkRequestCompat (work-runtime ≥ 2.10 is an AAR, not served):
// new NetworkRequestCompat(networkRequest), with its Companion; the request may be null.
package network;

public final class NetworkRequestCompat {
    public static final Companion Companion = new Companion();

    public final Object networkRequest;

    public NetworkRequestCompat(Object networkRequest) {
        this.networkRequest = networkRequest;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
