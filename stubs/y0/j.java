// Stand-in for ComposeUiNode under the shortened name the Java code uses: [c] is its Companion.
package y0;

public final class j {
    public static final androidx.compose.ui.node.ComposeUiNode.Companion c = androidx.compose.ui.node.ComposeUiNode.Companion;

    private j() {
    }
}
