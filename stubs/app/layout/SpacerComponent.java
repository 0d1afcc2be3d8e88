// Stand-in for Compose foundation's Spacer under a renamed name the Java code uses: spacer(composer,
// modifier).
package app.layout;

public final class SpacerComponent {
    private SpacerComponent() {
    }

    public static void spacer(androidx.compose.runtime.Composer composer, Object modifier) {
        z.c_2.a(composer, modifier);
    }
}
