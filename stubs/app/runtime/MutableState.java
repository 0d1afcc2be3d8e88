// Stand-in for the Compose runtime's MutableState under the renamed name the Java code uses (P.Y_2
// is one, and so every state object of the stand-in).
package app.runtime;

public interface MutableState<T> extends androidx.compose.runtime.MutableState<T>, State<T> {
}
