package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import app.chat.FamilyStore;

import org.dalvenex.app.engine.LocationReportService;

/**
 * At app start, starts the family member's location sharing when it is on for this phone (signed
 * in to a family, sharing enabled) and the app may read the location.
 */
public final class Starter {
    private Starter() {
    }

    public static void start(Context context) {
        FamilyStore store = new FamilyStore(context);
        if (store.getToken() != null && store.getIdentity().sharingEnabled && locationGranted(context)) {
            LocationReportService.start(context);
        }
    }

    public static boolean locationGranted(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
