/*
 * Holds five long constants, each computed once when the class loads by passing a fixed literal to
 * i0.C_2.c.
 */
package app.onboarding;

public abstract class VerifyColorsKt {
    // 0xFF0B1020
    public static final long accentPrimary = i0.C_2.c(4278915104L);
    // 0xFFF3F4F8
    public static final long accentSecondary = i0.C_2.c(4294178040L);
    // 0xFF9AA3B8
    public static final long surfaceTint = i0.C_2.c(4288324536L);
    // 0xFF3E4A66
    public static final long errorTone = i0.C_2.c(4282272358L);
    // 0xFFE57373
    public static final long successTone = i0.C_2.c(4293227379L);
}
