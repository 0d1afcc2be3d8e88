// Stand-in for the type of the Compose runtime's Composer.Empty under a renamed name the Java code
// uses; the one sentinel, androidx.compose.runtime.EmptySlot, is one.
package app.runtime;

public interface ComposerEmpty {
}
