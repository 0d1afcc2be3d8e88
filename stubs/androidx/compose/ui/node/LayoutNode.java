// Stand-in for Compose UI's LayoutNode internals that the app's copy of Compose's focus internals
// (app/guard/SentinelTask.kt) walks: I = its modifier node chain (e = tail, f = head), w() = the
// parent layout node. The stand-in's composables render into Android views (UiNode), so only
// what that walk reads is here.
package androidx.compose.ui.node;

public class LayoutNode {
    public static final class NodeChain {
        public b0.p_2 e;
        public b0.p_2 f;
    }

    public final NodeChain I = new NodeChain();
    public LayoutNode parent;

    public LayoutNode w() {
        return parent;
    }
}
