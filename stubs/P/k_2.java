// Stand-in for the Compose runtime's Composer.Companion under a shortened name: [a] is Composer.Empty.
package P;

import androidx.compose.runtime.EmptySlot;

public final class k_2 {
    /** The one empty-slot sentinel (what M() returns for a new slot). */
    public static final T_2 a = EmptySlot.INSTANCE;

    private k_2() {
    }
}
