// Stand-in for Compose UI's Modifier under the shortened name the Java code uses: d(other) = then.
// androidx.compose.ui.Modifier (the stand-in's) extends it, so every modifier is one; it is each of the
// renamed modifier names too.
package b0;

public interface q_2 extends app.ui.Modifier, app.ui.ModifierChain, ui.ModifierChain {
    q_2 d(q_2 other);
}
