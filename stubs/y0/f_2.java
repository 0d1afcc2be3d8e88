// Stand-in for Compose UI's DelegatableNode helpers under the shortened name the app's copy of
// Compose's focus internals uses: v = requireLayoutNode.
package y0;

import androidx.compose.ui.node.LayoutNode;

public final class f_2 {
    private f_2() {
    }

    public static LayoutNode v(b0.p_2 node) {
        LayoutNode layoutNode = node.layoutNode;
        if (layoutNode == null) {
            throw new IllegalStateException("Cannot obtain node coordinator. Is the Modifier.Node attached?");
        }
        return layoutNode;
    }
}
