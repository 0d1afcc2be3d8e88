// Stand-in for Compose UI's Alignment.Companion under a renamed name the Java code uses:
// center = CenterHorizontally.
package ui;

public final class Alignments {
    public static final AxisAlignment center = androidx.compose.ui.Alignment.Companion.getCenterHorizontally();

    private Alignments() {
    }
}
