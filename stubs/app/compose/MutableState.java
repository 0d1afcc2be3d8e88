// Stand-in for the Compose runtime's MutableState under a renamed name the Java code uses (P.Y_2 is
// one, and so every state object of the stand-in).
package app.compose;

public interface MutableState<T> extends androidx.compose.runtime.MutableState<T> {
}
