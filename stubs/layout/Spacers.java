// Stand-in for Compose foundation's Spacer under a renamed name the Java code uses: spacer(composer,
// modifier).
package layout;

public final class Spacers {
    private Spacers() {
    }

    public static void spacer(androidx.compose.runtime.Composer composer, Object modifier) {
        z.c_2.a(composer, modifier);
    }
}
