// Stand-in for Compose UI's FocusEventModifierNode under the shortened name the app's copy of
// Compose's focus internals uses: h = onFocusEvent.
package g0;

public interface e_2 {
    void h(t_2 focusState);
}
