/*
 * Finds which preinstalled apps hold the dialer, SMS and alarm roles. getDefaultApps asks the
 * telecom service, then the telephony provider, then an alarm-intent query. It keeps each answer
 * only if isSystemApp confirms a system or updated system app, and it returns a map keyed by
 * ShieldEligibility.Role. Each lookup is wrapped on its own, so a failure yields null for that
 * role without stopping the others.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Telephony;
import android.telecom.TelecomManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.dalvenex.app.core.ShieldEligibility;

public abstract class DefaultAppResolver {

    public static boolean isSystemApp(PackageManager pm, String packageName) {
        try {
            // FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
            return (pm.getApplicationInfo(packageName, 0).flags & 129) != 0;
        } catch (Throwable e) {
            // Any failure, such as a package that is not installed, counts as not a system app.
            return false;
        }
    }

    public static Map getDefaultApps(Context context) {
        String dialerPackage;
        try {
            // "telecom" is the Context telecom service name; a missing or different service object
            // leaves dialerPackage null.
            Object systemService = context.getSystemService("telecom");
            TelecomManager telecomManager;
            if (systemService instanceof TelecomManager) {
                telecomManager = (TelecomManager) systemService;
            } else {
                telecomManager = null;
            }
            dialerPackage = null;
            if (telecomManager != null) {
                String defaultDialerPackage = telecomManager.getDefaultDialerPackage();
                if (defaultDialerPackage != null
                        && isSystemApp(context.getPackageManager(), defaultDialerPackage)) {
                    dialerPackage = defaultDialerPackage;
                }
            }
        } catch (Throwable e) {
            dialerPackage = null;
        }

        String smsPackage;
        try {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            smsPackage = null;
            if (defaultSmsPackage != null && isSystemApp(context.getPackageManager(), defaultSmsPackage)) {
                smsPackage = defaultSmsPackage;
            }
        } catch (Throwable e) {
            smsPackage = null;
        }

        String alarmPackage;
        try {
            alarmPackage = findAlarmPackage(context);
        } catch (Throwable e) {
            alarmPackage = null;
        }

        // LinkedHashMap keeps the order DIALER, SMS, ALARM, and all three roles are always present
        // as keys even when their value is null.
        Map<ShieldEligibility.Role, String> defaultApps = new LinkedHashMap<>();
        defaultApps.put(ShieldEligibility.Role.DIALER, dialerPackage);
        defaultApps.put(ShieldEligibility.Role.SMS, smsPackage);
        defaultApps.put(ShieldEligibility.Role.ALARM, alarmPackage);
        return defaultApps;
    }

    public static String findAlarmPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.SHOW_ALARMS");
        List<ResolveInfo> list;
        // From API 33 the ResolveInfoFlags overload is used and older releases take the int form;
        // both pass no flags.
        if (Build.VERSION.SDK_INT >= 33) {
            list = pm.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(0L));
        }
        else {
            list = pm.queryIntentActivities(intent, 0);
        }
        // Results without activity info or a package name are skipped before de-duplication.
        ArrayList<String> arrayList = new ArrayList<>();
        for (ResolveInfo resolveInfo : list) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String str = null;
            if (activityInfo != null) {
                str = activityInfo.packageName;
            }
            if (str != null) {
                arrayList.add(str);
            }
        }
        // First distinct candidate that is a system app
        for (String candidate : new LinkedHashSet<>(arrayList)) {
            if (isSystemApp(pm, candidate)) {
                return candidate;
            }
        }
        return null;
    }
}
