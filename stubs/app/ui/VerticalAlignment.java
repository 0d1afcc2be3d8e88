// Stand-in for Compose UI's Alignment.Vertical under a name the Java code uses (a type only); the stand-in's Kotlin type
// extends it, so every such value is one.
package app.ui;

public interface VerticalAlignment {
}
