// Stand-in for Compose UI text's TextStyle under the shortened name the Java code uses (a type only);
// the stand-in's TextStyle is one.
package J0;

public interface M_2 {
}
