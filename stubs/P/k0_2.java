// Stand-in for the Compose runtime's PersistentCompositionLocalMap under a shortened name.
package P;

public interface k0_2 extends runtime.LocalValueMap {
}
