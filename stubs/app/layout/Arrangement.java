// Stand-in for Compose foundation's Arrangement object under a renamed name the Java code uses.
package app.layout;

public final class Arrangement {
    public static final VerticalArrangement start = androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart();
    public static final VerticalArrangement top = androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop();

    private Arrangement() {
    }
}
