// Stand-in for the Compose runtime's PersistentCompositionLocalMap under the renamed name the Java
// code uses.
package app.runtime;

public interface PersistentCompositionLocalMap extends CompositionLocalMap {
}
