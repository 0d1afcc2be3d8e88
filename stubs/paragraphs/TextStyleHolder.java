// Stand-in for Compose UI text's TextStyle under a renamed name the Java code uses (a type only);
// the stand-in's TextStyle is one.
package paragraphs;

public interface TextStyleHolder {
}
