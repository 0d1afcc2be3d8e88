package vpn;

import android.content.Context;
import android.content.Intent;

import app.intercept.InterceptorService;

/**
 * Starts the web filter once the user has agreed to the VPN (VpnService.prepare gave no intent):
 * the filter's service sets up its tunnel and runs in the foreground.
 */
public final class VpnStarter {
    private VpnStarter() {
    }

    public static void start(Context context) {
        context.startForegroundService(new Intent(context, InterceptorService.class));
    }
}
