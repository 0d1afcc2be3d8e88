// Stand-in for Compose UI's FocusStateImpl under the shortened name the app's copy of Compose's
// focus internals uses.
package g0;

public enum t_2 {
    Active, ActiveParent, Captured, Inactive
}
