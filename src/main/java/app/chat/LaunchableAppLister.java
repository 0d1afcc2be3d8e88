/*
 * Lists the apps that appear in the launcher as AppInfo, sorted by label without regard to case.
 * It queries activities for the MAIN/LAUNCHER intent and drops this app's own package, packages in
 * the caller's excluded set and repeated packages. It then sorts the result with AppSortComparator
 * mode 0.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class LaunchableAppLister {

    /**
     * Built once and reused for every query.
     */
    public static final Intent launcherIntent;

    static {
        launcherIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
    }

    public static List getLaunchableApps(Context context, Set excluded) {
        PackageManager packageManager = context.getPackageManager();
        String ownPackageName = context.getPackageName();
        Set<String> seen = new LinkedHashSet<>();
        List<ResolveInfo> resolved;
        if (Build.VERSION.SDK_INT >= 33) {
            resolved = packageManager.queryIntentActivities(launcherIntent, PackageManager.ResolveInfoFlags.of(0L));
        } else {
            resolved = packageManager.queryIntentActivities(launcherIntent, 0);
        }
        List<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : resolved) {
            ActivityInfo activityInfo = info.activityInfo;
            AppInfo app = null;
            if (activityInfo != null) {
                String packageName = activityInfo.packageName;
                // seen.add runs last, so a package is recorded only after it passes the other
                // checks; its later launcher activities are skipped, and only the first activity's
                // label is kept for each package.
                if (packageName != null && !packageName.equals(ownPackageName) && !excluded.contains(packageName)
                        && seen.add(packageName)) {
                    app = new AppInfo(packageName, info.loadLabel(packageManager).toString());
                }
            }
            if (app != null) {
                apps.add(app);
            }
        }
        List<AppInfo> sorted = new ArrayList<>(apps);
        sorted.sort(new AppSortComparator(0));
        return sorted;
    }
}
