// Stand-in for the holder of the Compose runtime's Composer.Empty under a renamed name.
package app.runtime;

import androidx.compose.runtime.EmptySlot;

public final class Composers {
    /** The one empty-slot sentinel (what rememberedValue() returns for a new slot). */
    public static final ComposerEmpty empty = EmptySlot.INSTANCE;

    private Composers() {
    }
}
