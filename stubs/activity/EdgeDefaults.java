// Stand-in for androidx.activity's EdgeToEdge.kt defaults (not served): DefaultLightScrim and
// DefaultDarkScrim, the scrims behind a three-button navigation bar.
package activity;

import android.graphics.Color;

public final class EdgeDefaults {
    private EdgeDefaults() {
    }

    public static final int lightScrim = Color.argb(0xe6, 0xFF, 0xFF, 0xFF);
    public static final int darkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b);
}
