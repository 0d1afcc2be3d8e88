// Stand-in for Compose foundation's Arrangement object under a renamed name the Java code uses.
package layout;

public final class Arrangements {
    public static final app.layout.VerticalArrangement top = androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop();

    private Arrangements() {
    }
}
