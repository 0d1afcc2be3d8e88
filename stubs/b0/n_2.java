// Stand-in for Compose UI's Modifier.Companion (the empty modifier) under the shortened name the
// Java code uses: [a] is it.
package b0;

public interface n_2 extends androidx.compose.ui.Modifier {
    n_2 a = androidx.compose.ui.EmptyModifierNames.INSTANCE;
}
