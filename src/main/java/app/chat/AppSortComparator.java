/*
 * Comparator whose ordering is fixed by the int given at construction. Mode 0 sorts AppInfo by
 * label without regard to case. Modes 1 and 2 compare a field of other element types through a
 * helper that puts null first. Every other mode sorts File objects by last-modified time, oldest
 * first.
 */
package app.chat;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

public final class AppSortComparator implements Comparator {

    // Selects which of the orderings below this instance applies
    public final int sortMode;

    public AppSortComparator(int i) {
        this.sortMode = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.sortMode) {
            case 0: {
                // Lowercasing with Locale.ROOT keeps the order the same whatever the device
                // language; "apple" against "Banana" becomes "apple" against "banana" and is
                // negative, while a raw comparison would put "Banana" first because 'B' (66) sorts
                // before 'a' (97).
                Locale locale = Locale.ROOT;
                String firstLabel = ((AppInfo) first).label.toLowerCase(locale);
                String secondLabel = ((AppInfo) second).label.toLowerCase(locale);
                return compareNullable(firstLabel, secondLabel);
            }
            case 1:
                return compareNullable(((io.sentry.android.replay.k_2) first).b, ((io.sentry.android.replay.k_2) second).b);
            case 2:
                return compareNullable(((io.sentry.rrweb.b_2) first).e, ((io.sentry.rrweb.b_2) second).e);
            default:
                return Long.valueOf(((File) first).lastModified()).compareTo(Long.valueOf(((File) second).lastModified()));
        }
    }

    // Orders null before any value
    @SuppressWarnings("unchecked")
    private static int compareNullable(Comparable first, Comparable second) {
        // Identical references, including two nulls, count as equal before the null checks run.
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }
}
