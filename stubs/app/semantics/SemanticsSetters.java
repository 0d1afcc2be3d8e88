// Stand-in for Compose UI's contentDescription setter under a renamed name the Java code uses.
package app.semantics;

public final class SemanticsSetters {
    private SemanticsSetters() {
    }

    public static void contentDescription(Object receiver, String description) {
        G0.s_2.d(receiver, description);
    }
}
