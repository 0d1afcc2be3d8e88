// Stand-in for the Compose runtime's PersistentCompositionLocalMap under a renamed name.
package runtime;

public interface LocalValueMap extends app.runtime.PersistentCompositionLocalMap {
}
