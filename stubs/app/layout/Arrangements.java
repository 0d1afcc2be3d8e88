// Stand-in for Compose foundation's Arrangement object under a renamed name the Java code uses:
// DEFAULT_VERTICAL = Top, spacedBy(dp).
package app.layout;

public final class Arrangements {
    public static final VerticalArrangement DEFAULT_VERTICAL = androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop();

    private Arrangements() {
    }

    public static SpacedArrangement spacedBy(int dp) {
        return new SpacedArrangement(dp);
    }
}
