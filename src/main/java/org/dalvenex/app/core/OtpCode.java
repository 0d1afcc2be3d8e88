/*
 * Cleans and checks a six-digit one-time code. sanitize keeps only ASCII digits and cuts the
 * result to LENGTH, and isComplete accepts exactly LENGTH ASCII digits.
 */
package org.dalvenex.app.core;

import kotlin.jvm.internal.Intrinsics;

import text.StringUtils;

/**
 * Input logic for a numeric one-time code of {@link #LENGTH} digits.
 */
public final class OtpCode {
    public static final OtpCode INSTANCE = new OtpCode();

    private OtpCode() {
    }

    public static final int LENGTH = 6;

    /** Strip non-digits, cap at {@link #LENGTH}. */
    public final String sanitize(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // ':' is the character after '9', so only ASCII 0–9 pass and other Unicode digits are
            // dropped. "12-34 5678" becomes "12345678", then "123456".
            if ('0' <= c && c < ':') {
                sb.append(c);
            }
        }
        return StringUtils.take(LENGTH, sb.toString());
    }

    public final boolean isComplete(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Any text of the wrong length fails before its characters are checked.
        if (text.length() != LENGTH) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c >= ':') {
                return false;
            }
        }
        return true;
    }
}
