// Stand-in for Compose UI's Modifier.Companion (the empty modifier) under a renamed name the Java
// code uses: INSTANCE is it.
package ui;

public interface EmptyModifier extends androidx.compose.ui.Modifier {
    EmptyModifier INSTANCE = androidx.compose.ui.EmptyModifierNames.INSTANCE;
}
