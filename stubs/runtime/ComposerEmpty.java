// Stand-in for the Compose runtime's Composer.Empty (holder and type) under a renamed name; the
// one sentinel, androidx.compose.runtime.EmptySlot, is one.
package runtime;

public interface ComposerEmpty {
    ComposerEmpty EMPTY = androidx.compose.runtime.EmptySlot.INSTANCE;
}
