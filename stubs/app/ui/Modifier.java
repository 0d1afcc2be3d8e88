// Stand-in for Compose UI's Modifier under a renamed name the Java code uses;
// androidx.compose.ui.Modifier (the stand-in's) extends it, so every modifier is one.
package app.ui;

public interface Modifier {
}
