// Stand-in for Compose UI's Modifier.Companion (the empty modifier) under a renamed name the Java
// code uses: INSTANCE is it.
package app.ui;

public interface FillModifier extends androidx.compose.ui.Modifier {
    FillModifier INSTANCE = androidx.compose.ui.EmptyModifierNames.INSTANCE;
}
