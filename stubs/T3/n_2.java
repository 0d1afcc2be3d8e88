// Stand-in for kotlin.text.StringsKt (the StringsKt__StringsJVMKt part) under the shortened name the
// decompiled code uses: K = replace(char, char), M = replace(String, String), O = startsWith with
// ignoreCase, toLongOrNull.
package T3;

import kotlin.text.StringsKt;

public final class n_2 {
    private n_2() {
    }

    public static String K(String text, char oldChar, char newChar) {
        return StringsKt.replace(text, oldChar, newChar, false);
    }

    public static String M(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean O(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
