// Stand-in for Compose UI's Modifier.semantics under a renamed name the Java code uses:
// semantics(modifier, mergeDescendants, properties) is G0.k_2.a.
package app.semantics;

public final class ClickableModifiers {
    private ClickableModifiers() {
    }

    public static androidx.compose.ui.Modifier semantics(Object modifier, boolean mergeDescendants, Object properties) {
        return G0.k_2.a(modifier, mergeDescendants, properties);
    }
}
