// R8 outlines of the app's composables: the next remembered slot in a new replace group, and
// remembering a ConfigStore.
package app.compose;

import android.content.Context;

import androidx.compose.runtime.Composer;

import app.chat.ConfigStore;

public final class ComposeSupport {
    private ComposeSupport() {
    }

    public static Object nextGroupSlot(int key, Composer composer, boolean isNode) {
        return app.helpers.ComposableFactory.switchGroupRememberedValue(key, composer, isNode);
    }

    public static ConfigStore createRepository(Context context, Composer composer) {
        return app.helpers.ComposableFactory.rememberConfigStore(context, composer);
    }
}
