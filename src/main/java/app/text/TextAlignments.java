package app.text;

import android.text.Layout;

import kotlin.jvm.internal.Intrinsics;

/**
 * ALIGN_LEFT and ALIGN_RIGHT are looked up by constant name; either one falls back to ALIGN_NORMAL
 * when the platform does not have it.
 */
public abstract class TextAlignments {
    public static final Layout.Alignment alignLeft;
    public static final Layout.Alignment alignRight;

    static {
        Layout.Alignment[] values = Layout.Alignment.values();
        // ALIGN_NORMAL stays as the value for whichever of the two names the scan never finds.
        Layout.Alignment left = Layout.Alignment.ALIGN_NORMAL;
        Layout.Alignment right = left;

        // A later match overwrites the default, so the order of the enum constants does not
        // matter.
        for (Layout.Alignment it : values) {
            if (Intrinsics.areEqual(it.name(), "ALIGN_LEFT")) {
                left = it;
            } else if (Intrinsics.areEqual(it.name(), "ALIGN_RIGHT")) {
                right = it;
            }
        }

        alignLeft = left;
        alignRight = right;
    }
}
