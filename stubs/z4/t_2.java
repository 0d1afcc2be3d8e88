// Stand-in for Compose UI's StringResources_androidKt (R8-merged) under the shortened name the Java
// code uses: E(id, composer) = stringResource(id), F(id, args, composer) = stringResource(id, *args).
package z4;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.JavaStrings;

public final class t_2 {
    private t_2() {
    }

    public static String E(int id, Composer composer) {
        return JavaStrings.get(id, composer);
    }

    public static String F(int id, Object[] args, Composer composer) {
        return JavaStrings.format(id, args, composer);
    }
}
