// Stand-in for the Compose runtime's MutableState under the shortened name the Java code uses
// (getValue/setValue). Every state that mutableStateOf makes (SnapshotMutableStateImpl) is one,
// so a Kotlin-made state can be handed to Java code that takes this name.
package P;

public interface Y_2<T> extends androidx.compose.runtime.MutableState<T> {
}
