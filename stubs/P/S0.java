// Stand-in for the Compose runtime's State under the shortened name the Java code uses. Every state
// object of the stand-in (androidx.compose.runtime.SnapshotMutableStateImpl, and derivedStateOf's) is one.
package P;

public interface S0<T> extends androidx.compose.runtime.State<T>, app.runtime.State<T> {
}
