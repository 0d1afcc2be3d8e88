// Stand-in for the Android system's own pages that the app sends the user to (the phone is a stand-in
// too): the settings pages where usage access, drawing over other apps and notifications are
// granted, the device-admin page, and the VPN consent dialog (whose answer goes back to the app as
// the activity's result). When the app has started one of them, answer() "allows" what
// it asks for through Robolectric's shadows, as a user would there, and brings the app back to the
// front (pause, resume), so that it reads the grants again. The device shell and the tests use it.
package shell;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVpnService;

public final class SystemHost {
    private SystemHost() {
    }

    /** The intents the app started since the last call (from the activity and from the application). */
    public static List<Intent> started(Activity activity) {
        List<Intent> out = new ArrayList<>();
        for (Intent i; (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) out.add(i);
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) out.add(i);
        return out;
    }

    /**
     * Answers the system pages the app opened: each grant is given; returns what was shown (one
     * line each). When any page was shown, the activity goes through pause and resume.
     */
    public static List<String> answer(ActivityController<? extends Activity> controller) {
        List<String> shown = new ArrayList<>();
        Activity activity = controller.get();
        for (Intent intent : started(activity)) {
            String action = intent.getAction();
            boolean vpnConsent = isVpnConsent(activity, intent);
            shown.add("(system: " + (action != null ? action + (intent.getData() != null ? " " + intent.getData() : "") : vpnConsent ? "VPN consent" : String.valueOf(intent.getComponent())) + " — " + grant(activity, intent) + ")");
            if (vpnConsent) Shadows.shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        }
        if (!shown.isEmpty()) controller.pause().resume();
        return shown;
    }

    /** Gives what the page of [intent] is for; says what it did. */
    public static String grant(Context context, Intent intent) {
        String action = intent.getAction();
        if (isVpnConsent(context, intent)) {
            ShadowVpnService.setPrepareResult(null);
            return "VPN connection allowed";
        }
        if (action == null) return "opened";
        switch (action) {
            case Settings.ACTION_USAGE_ACCESS_SETTINGS:
                Shadows.shadowOf(context.getSystemService(AppOpsManager.class))
                        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
                return "usage access allowed";
            case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                ShadowSettings.setCanDrawOverlays(true);
                return "drawing over other apps allowed";
            case Settings.ACTION_APP_NOTIFICATION_SETTINGS:
                Shadows.shadowOf(context.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
                return "notifications allowed";
            case DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN:
                ComponentName admin = intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
                if (admin != null) Shadows.shadowOf(context.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
                return "device admin turned on";
            default:
                return "opened";
        }
    }

    /** Whether [intent] is the VPN consent dialog that VpnService.prepare asks the app to start. */
    private static boolean isVpnConsent(Context context, Intent intent) {
        Intent consent = VpnService.prepare(context);
        return consent != null && consent.filterEquals(intent);
    }
}
