// Stand-in for Compose UI's semantics id counter under a renamed name the Java code uses (G0.k_2.a).
package app.semantics;

public final class SemanticsIds {
    public static final java.util.concurrent.atomic.AtomicInteger counter = G0.k_2.a;

    private SemanticsIds() {
    }
}
