// Stand-in for kotlin.text.StringsKt (startsWith with ignoreCase) under a renamed name the
// decompiled code uses.
package app.strings;

public final class StringMatching {
    private StringMatching() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
