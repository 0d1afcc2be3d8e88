// Stand-in for Compose UI's SemanticsPropertyReceiver under the shortened name the Java code uses (a
// type only); the stand-in's SemanticsPropertyReceiver is one.
package G0;

public interface i_2 {
}
