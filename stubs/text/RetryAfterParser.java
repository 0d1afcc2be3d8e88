// Stand-in for kotlin.text.StringsKt (endsWith, equals ignoring case) under the shortened name
// the decompiled code uses.
package text;

import kotlin.text.StringsKt;

public final class RetryAfterParser {
    private RetryAfterParser() {
    }

    public static boolean endsWith(String text, String suffix) {
        return StringsKt.endsWith(text, suffix, false);
    }

    public static boolean namesMatch(String first, String second) {
        return StringsKt.equals(first, second, true);
    }
}
