// Stand-in for the type of the Compose runtime's Composer.Empty under a shortened name; the one
// sentinel, androidx.compose.runtime.EmptySlot, is one.
package P;

public interface T_2 {
}
