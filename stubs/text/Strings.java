// Stand-in for kotlin.text.StringsKt under a renamed name the decompiled code uses: trim, isBlank.
package text;

public final class Strings {
    private Strings() {
    }

    public static CharSequence trim(CharSequence text) {
        return kotlin.text.StringsKt.trim(text);
    }

    public static boolean isBlank(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }
}
