// Stand-in for Compose UI's Alignment.Companion under a renamed name the Java code uses:
// COLUMN_ALIGNMENT / start = Start (a column's), ROW_ALIGNMENT / centerVertically = CenterVertically.
package app.ui;

import androidx.compose.ui.Alignment;

public final class Alignments {
    public static final ui.AxisAlignment COLUMN_ALIGNMENT = Alignment.Companion.getStart();
    public static final ui.AxisAlignment start = Alignment.Companion.getStart();
    public static final VerticalAlignment ROW_ALIGNMENT = Alignment.Companion.getCenterVertically();
    public static final VerticalAlignment centerVertically = Alignment.Companion.getCenterVertically();

    private Alignments() {
    }
}
