// Stand-in for the Compose runtime's MutableState under the shortened name the Java code uses
// (getValue/setValue). Every state that mutableStateOf makes (SnapshotMutableStateImpl) is one,
// so a Kotlin-made state can be handed to Java code that takes this name. It is also every other
// name the Java code gives a mutable state (app.runtime.MutableState, app.compose.MutableState,
// runtime.StateValue, and P.S0 for a state), so that the one state object is each of them.
package P;

public interface Y_2<T> extends androidx.compose.runtime.MutableState<T>, S0<T>, app.runtime.MutableState<T>,
        app.compose.MutableState<T>, runtime.StateValue<T> {
}
