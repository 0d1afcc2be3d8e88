// Stand-in for ComposeUiNode under a renamed name the Java code uses: companion is its Companion.
package app.node;

public final class ComposeNodes {
    public static final androidx.compose.ui.node.ComposeUiNode.Companion companion = androidx.compose.ui.node.ComposeUiNode.Companion;

    private ComposeNodes() {
    }
}
