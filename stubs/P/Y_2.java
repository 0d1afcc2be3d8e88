// Stand-in for the Compose runtime's MutableState under the shortened name the Java code uses. It
// is every name the Java code gives a mutable state (app.runtime.MutableState,
// app.compose.MutableState, runtime.StateValue), so that the one state object that mutableStateOf
// makes (androidx.compose.runtime.SnapshotMutableStateImpl) is each of them.
package P;

public interface Y_2<T> extends androidx.compose.runtime.MutableState<T>, S0<T>, app.runtime.MutableState<T>,
        app.compose.MutableState<T>, runtime.StateValue<T> {
}
