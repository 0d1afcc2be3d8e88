// Stand-in for Compose foundation's SelectionContainer under the app name DeviceAdminCard uses for
// it (app.guard.SectionCard.show(modifier, content, composer, changed), the call K.i0_2.b makes
// elsewhere around a failure's detail): hands on to K.i0_2.
package app.guard;

import androidx.compose.runtime.Composer;

public final class SectionCard {
    private SectionCard() {
    }

    public static void show(Object modifier, Object content, Composer composer, int changed) {
        K.i0_2.b(modifier, content, composer, changed);
    }
}
