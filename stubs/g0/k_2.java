// Stand-in for Compose UI's FocusOwnerImpl under the shortened name the app's copy of Compose's
// focus internals uses: c = onClearFocusForOwner, f = rootFocusNode, l = activeFocusTargetNode.
package g0;

public class k_2 {
    public final K3.a_2 c;
    public final u_2 f = new u_2();
    public u_2 l;

    public k_2(K3.a_2 onClearFocusForOwner) {
        this.c = onClearFocusForOwner;
    }
}
