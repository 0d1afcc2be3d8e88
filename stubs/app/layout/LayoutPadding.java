// Stand-in for Compose foundation's PaddingKt under a renamed name the Java code uses (lengths as bare
// dp floats): symmetric(m, horizontal, vertical), withDefaults(m, start, top, end, bottom, mask) (bits
// 1, 2, 4, 8: that side default 0), as androidx.compose.foundation.layout.b_2's g and i.
package app.layout;

import androidx.compose.ui.Modifier;

public final class LayoutPadding {
    private LayoutPadding() {
    }

    public static Modifier symmetric(Object modifier, float horizontal, float vertical) {
        return androidx.compose.foundation.layout.b_2.g(modifier, horizontal, vertical);
    }

    public static Modifier withDefaults(Object modifier, float start, float top, float end, float bottom, int mask) {
        return androidx.compose.foundation.layout.b_2.i(modifier, start, top, end, bottom, mask);
    }
}
