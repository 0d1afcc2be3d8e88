// Stand-in for osmdroid's org.osmdroid.config.IConfigurationProvider (osmdroid is only an AAR on
// Maven Central): the settings the map stand-in is given; it loads no tiles, so they are only kept.
package org.osmdroid.config;

import android.content.Context;
import android.content.SharedPreferences;

public interface IConfigurationProvider {
    void load(Context context, SharedPreferences preferences);

    String getUserAgentValue();

    void setUserAgentValue(String userAgentValue);
}
