// Stand-in for Compose UI's TailModifierNode (the last node of a layout node's chain) under the
// shortened name the app's copy of Compose's focus internals uses.
package y0;

public class q0_2 extends b0.p_2 {
}
