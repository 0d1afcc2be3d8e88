// Stand-in for osmdroid's org.osmdroid.config.Configuration (osmdroid is only an AAR on Maven
// Central): the one configuration instance; load and the user agent are kept, nothing is fetched.
package org.osmdroid.config;

import android.content.Context;
import android.content.SharedPreferences;

public final class Configuration {
    private static IConfigurationProvider instance;

    private Configuration() {
    }

    public static synchronized IConfigurationProvider getInstance() {
        if (instance == null) {
            instance = new IConfigurationProvider() {
                private String userAgent = "osmdroid";

                @Override
                public void load(Context context, SharedPreferences preferences) {
                    String saved = preferences.getString("osmdroid.userAgentValue", null);
                    if (saved != null) userAgent = saved;
                }

                @Override
                public String getUserAgentValue() {
                    return userAgent;
                }

                @Override
                public void setUserAgentValue(String userAgentValue) {
                    userAgent = userAgentValue;
                }
            };
        }
        return instance;
    }
}
