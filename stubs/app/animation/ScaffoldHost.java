// Stand-in for Compose material3's Scaffold under a renamed name the Java code uses: show(modifier,
// topBar, bottomBar, snackbarHost, floatingActionButton, fabPosition, containerColor, contentColor,
// contentWindowInsets, content, composer, changed) with no default mask (nulls and zeros are the
// defaults; the bars are not drawn); content is a Java lambda (inner padding, composer, changed).
package app.animation;

import androidx.compose.material3.JavaArgs;
import androidx.compose.material3.JavaLeaves;
import androidx.compose.runtime.Composer;

public final class ScaffoldHost {
    private ScaffoldHost() {
    }

    public static void show(Object modifier, Object topBar, Object bottomBar, Object snackbarHost, Object floatingActionButton,
                            int fabPosition, long containerColor, long contentColor, Object contentWindowInsets, Object content,
                            Composer composer, int changed) {
        JavaLeaves.scaffold(JavaArgs.modifier(modifier, false), content, composer, 0);
    }
}
