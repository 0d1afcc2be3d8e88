// Stand-in for kotlin.io.TextStreamsKt.readText under the shortened name the decompiled code uses.
package math;

import java.io.Reader;

import kotlin.io.TextStreamsKt;

public final class MathUtils {
    private MathUtils() {
    }

    public static String readText(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
