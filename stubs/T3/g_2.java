// Stand-in for kotlin.text.StringsKt (the StringsKt__StringsKt part) under the shortened name the
// decompiled code uses: W = indexOf$default, g0 = split$default, n0 = trim(CharSequence), o0 =
// trimEnd(String, char).
package T3;

import java.util.List;

import kotlin.text.StringsKt;

public final class g_2 {
    private g_2() {
    }

    /** indexOf(string, startIndex = 0, ignoreCase = false) when the mask defaults them. */
    public static int W(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, other, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    /** split(delimiters, ignoreCase = false, limit = 0) when the mask defaults them. */
    public static List<String> g0(CharSequence text, String[] delimiters, int mask) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static CharSequence n0(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static String o0(String text, char c) {
        return StringsKt.trimEnd(text, new char[] {c});
    }
}
