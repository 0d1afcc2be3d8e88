// Stand-in for the Compose runtime's CompositionLocalMap under the renamed name the Java code uses.
package app.runtime;

public interface CompositionLocalMap extends androidx.compose.runtime.CompositionLocalMap {
}
