// Stand-in for the Compose runtime's State under the renamed name the Java code uses.
package app.runtime;

public interface State<T> extends androidx.compose.runtime.State<T> {
}
