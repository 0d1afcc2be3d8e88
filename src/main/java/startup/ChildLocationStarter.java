package startup;

import android.content.Context;
import android.content.Intent;

import app.chat.ConfigStore;
import app.chat.PolicyStore;

import org.dalvenex.app.engine.ChildLocationService;

/**
 * At app start, starts a paired child device's location sharing when the family's policy asks for
 * it ("policy_location_sharing") and the app may read the location.
 */
public final class ChildLocationStarter {
    private ChildLocationStarter() {
    }

    public static void start(Context context) {
        if (!"child".equals(new ConfigStore(context).getRole())) return;
        PolicyStore policy = new PolicyStore(context);
        if (policy.isLinked() && policy.prefs.getBoolean("policy_location_sharing", false) && location.Starter.locationGranted(context)) {
            context.startForegroundService(new Intent(context, ChildLocationService.class));
        }
    }
}
