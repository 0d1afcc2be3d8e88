// Stand-in for Compose UI's Modifier.Node under the shortened name the app's copy of Compose's
// focus internals (app/guard/SentinelTask.kt) uses: d = node (the node itself), f = kindSet,
// g = aggregateChildKindSet, h = parent, q_3 = isAttached; the layout node it belongs to is what
// y0.f_2.v (requireLayoutNode) answers.
package b0;

import androidx.compose.ui.node.LayoutNode;

public class p_2 {
    public final p_2 d = this;
    public int f;
    public int g;
    public p_2 h;
    public boolean q_3;
    public LayoutNode layoutNode;
}
