package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language chosen in the app (the "app.language" tag in the yamete_config preferences,
 * written by the language setting) to a context. With no choice, or an empty tag, the context is
 * returned as it is and the system's language applies.
 */
public final class LocaleContext {
    private LocaleContext() {
    }

    public static Context wrap(Context base) {
        String tag = base.getSharedPreferences("yamete_config", 0).getString("app.language", null);
        if (tag == null || tag.isEmpty()) {
            return base;
        }
        Locale locale = Locale.forLanguageTag(tag);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
