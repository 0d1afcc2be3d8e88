// Stand-in for Compose UI's MeasurePolicy (a box's) under a name the Java code uses (a type only); the stand-in's Kotlin type
// extends it, so every such value is one.
package w0;

public interface H_2 {
}
