// Stand-in for Compose (not served for Android here): no real counterpart. How the Java code's
// bare values become the stand-in's: a colour is a long (the ARGB in the low 32 bits, bit 32 set;
// 0 is Unspecified), a text unit is a long (the float's bits in the low 32 bits, bit 32 set; 0 is
// Unspecified), a Dp is a bare float; and which argument a `$default` mask says was left out.
package androidx.compose.material3;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnit;

public final class JavaArgs {
    private JavaArgs() {
    }

    /** Whether the mask says parameter [index] took its default. */
    public static boolean isDefault(int mask, int index) {
        return ((mask >>> index) & 1) != 0;
    }

    public static long color(Color color) {
        if (color == null || color.equals(Color.Companion.getUnspecified())) return 0L;
        return (1L << 32) | (color.getArgb() & 0xffffffffL);
    }

    public static long argb(long argb) {
        return (1L << 32) | (argb & 0xffffffffL);
    }

    public static Color color(long value) {
        if ((value >>> 32) == 0) return Color.Companion.getUnspecified();
        return new Color((int) value);
    }

    public static long sp(float value) {
        return (1L << 32) | (Float.floatToRawIntBits(value) & 0xffffffffL);
    }

    public static TextUnit textUnit(long value) {
        if ((value >>> 32) == 0) return TextUnit.Companion.getUnspecified();
        return new TextUnit(Float.intBitsToFloat((int) value));
    }

    public static Dp dp(float value) {
        return new Dp(value);
    }

    /** A modifier argument: null (or a defaulted one) is the empty modifier. */
    public static Modifier modifier(Object modifier, boolean isDefault) {
        if (isDefault || modifier == null) return Modifier.Companion;
        return (Modifier) modifier;
    }

    /** Runs a Java content lambda (composer, changed) with a plain interface cast (not kotlin's arity check). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object call(Object content, Object composer) {
        return ((kotlin.jvm.functions.Function2) content).invoke(composer, 0);
    }

    /** Runs a Java content lambda (scope, composer, changed) with a plain interface cast. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object call(Object content, Object scope, Object composer) {
        return ((kotlin.jvm.functions.Function3) content).invoke(scope, composer, 0);
    }

    /** A callback of the Java code (a Function0 under any alias) as a kotlin Function0; null does nothing. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static kotlin.jvm.functions.Function0<kotlin.Unit> action(Object onClick) {
        if (onClick == null) return () -> kotlin.Unit.INSTANCE;
        if (!(onClick instanceof kotlin.jvm.functions.Function0)) throw new IllegalArgumentException("Not a callback: " + onClick);
        kotlin.jvm.functions.Function0 f = (kotlin.jvm.functions.Function0) onClick;
        return () -> {
            f.invoke();
            return kotlin.Unit.INSTANCE;
        };
    }

    /** A change handler of the Java code (a Function1 under any alias) as a kotlin Function1; null stays null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static kotlin.jvm.functions.Function1<Object, kotlin.Unit> consumer(Object onChange) {
        if (onChange == null) return null;
        if (!(onChange instanceof kotlin.jvm.functions.Function1)) throw new IllegalArgumentException("Not a callback: " + onChange);
        kotlin.jvm.functions.Function1 f = (kotlin.jvm.functions.Function1) onChange;
        return value -> {
            f.invoke(value);
            return kotlin.Unit.INSTANCE;
        };
    }
}
