// R8 outlines of the app's code: string building (i, n, x) and one composable step (g: close the
// last replace group, open the next and read a state in it).
package C;

import androidx.compose.runtime.Composer;

public final class p_2 {
    private p_2() {
    }

    public static String x(String first, String second, String third) {
        return first + second + third;
    }

    public static String i(String first, Object second, String third) {
        return first + second + third;
    }

    public static String n(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static Object g(Composer composer, boolean isNode, int key, androidx.compose.runtime.State<?> state) {
        ((app.runtime.Composer) composer).end(isNode);
        composer.startReplaceGroup(key);
        return state.getValue();
    }
}
