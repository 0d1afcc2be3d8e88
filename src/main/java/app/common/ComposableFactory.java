// R8 outlines of the app's data-class code and composables.
package app.common;

import android.content.Context;

import androidx.compose.runtime.Composer;

import app.chat.ConfigStore;

public final class ComposableFactory {
    private ComposableFactory() {
    }

    /** One hashCode step: (hash + value.hashCode()) * multiplier. */
    public static int combineHash(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** A toString tail: appends value and suffix, then gives the text. */
    public static String appendAndFinish(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** A toString tail: appends value and suffix, then gives the text. */
    public static String appendIntAndFinish(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** Closes the last replace group, opens the next one and reads its slot. */
    public static Object nextRemembered(int key, Composer composer, boolean isNode) {
        ((app.runtime.Composer) composer).end(isNode);
        composer.startReplaceGroup(key);
        return composer.rememberedValue();
    }

    /** A ConfigStore of [context], remembered in the slot just read. */
    public static ConfigStore newConfigStore(Context context, Composer composer) {
        ConfigStore store = new ConfigStore(context);
        composer.updateRememberedValue(store);
        return store;
    }

    /** stringResource(id) in a replace group of its own. */
    public static String groupedString(Composer composer, int key, int id, Composer same, boolean isNode) {
        composer.startReplaceGroup(key);
        String text = androidx.compose.ui.res.JavaStrings.get(id, composer);
        ((app.runtime.Composer) composer).end(isNode);
        return text;
    }

    /** stringResource(id) in a replace group of its own. */
    public static String stringResource(Composer composer, int key, int id, Composer same, boolean isNode) {
        return groupedString(composer, key, id, same, isNode);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
