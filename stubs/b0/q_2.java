// Stand-in for Compose UI's Modifier under the shortened name the Java code uses: d(other) = then.
// androidx.compose.ui.Modifier (the stand-in's) extends it, so every modifier is one.
package b0;

public interface q_2 {
    q_2 d(q_2 other);
}
