package org.dalvenex.app.core;

/**
 * Grid layout for call participant views: a single feed gets one column,
 * more feeds get {@link #MAX_COLUMNS} columns.
 */
public final class CallGrid {
    public static final CallGrid INSTANCE = new CallGrid();

    private CallGrid() {
    }

    public static final int MAX_COLUMNS = 2;

    public final int columns(int feedCount) {
        return feedCount <= 1 ? 1 : MAX_COLUMNS;
    }

    public final int rows(int feedCount) {
        int cols = columns(feedCount);
        // This is ceiling division with at least one row. Examples: 5 feeds → 2 columns, 3 rows; 0
        // feeds → 1 row.
        return Math.max(1, (feedCount + cols - 1) / cols);
    }
}
