// R8 outlines of the app's composables: the group steps they share (close the last replace group,
// open the next, read its slot), remembering a ConfigStore, and a string concatenation.
package app.helpers;

import android.content.Context;

import androidx.compose.runtime.Composer;

import app.chat.ConfigStore;

public final class ComposableFactory {
    private ComposableFactory() {
    }

    public static Object switchGroupRememberedValue(int key, Composer composer, boolean isNode) {
        ((app.runtime.Composer) composer).end(isNode);
        composer.startReplaceGroup(key);
        return composer.rememberedValue();
    }

    public static Object nextGroupRememberedValue(int key, Composer composer) {
        return switchGroupRememberedValue(key, composer, false);
    }

    public static ConfigStore rememberConfigStore(Context context, Composer composer) {
        ConfigStore store = new ConfigStore(context);
        composer.updateRememberedValue(store);
        return store;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
