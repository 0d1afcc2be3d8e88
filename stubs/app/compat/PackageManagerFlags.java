// Stand-in for androidx.core's PackageManagerCompat flags under a renamed name the Java code uses: the
// flags object of PackageManager.getApplicationInfo (API 33+), no flags.
package app.compat;

import android.content.pm.PackageManager;

public final class PackageManagerFlags {
    private PackageManagerFlags() {
    }

    public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(0);
    }
}
