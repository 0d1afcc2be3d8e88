// Stand-in for Compose UI's FocusTargetNode under the shortened name the app's copy of Compose's
// focus internals uses: F0 = focusState, G0 = invalidateFocus (the stand-in computes no focus
// properties, so a target keeps the state it holds).
package g0;

public class u_2 extends b0.p_2 {
    public t_2 focusState = t_2.Inactive;

    public t_2 F0() {
        return focusState;
    }

    public void G0() {
    }
}
