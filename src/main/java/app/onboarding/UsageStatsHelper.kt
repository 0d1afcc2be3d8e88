package app.onboarding

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Helpers of the onboarding and protection screens; here, reading the grants the protection needs. */
object UsageStatsHelper {
    /** The grants as the system reports them now. */
    @JvmStatic
    fun permissionStatuses(context: Context): PermissionStatuses {
        val appOps = context.getSystemService(AppOpsManager::class.java)
        val usage = appOps?.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED
        val notifications = context.getSystemService(NotificationManager::class.java)?.areNotificationsEnabled() == true
        val battery = context.getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(context.packageName) == true
        val autoRevoke = Build.VERSION.SDK_INT >= 30 && context.packageManager.isAutoRevokeWhitelisted
        return PermissionStatuses(usage, Settings.canDrawOverlays(context), notifications, battery, autoRevoke)
    }

    @JvmStatic
    fun readPermissions(context: Context): PermissionStatuses = permissionStatuses(context)

    /** Calls [refresh] each time the screen resumes (the grants are given in the system's settings). */
    @JvmStatic
    @Composable
    fun ObserveRefresh(refresh: () -> Unit) {
        OnResume(refresh)
    }

    /** Whether a flag state is set (a null counts as not). */
    @JvmStatic
    fun readFlag(state: P.Y_2<*>): Boolean = state.value == true

    /** The unlock screen (UnlockActivity's content): see [UnlockContent]. */
    @JvmStatic
    @Composable
    fun UnlockScreen(
        state: UnlockUiState,
        onSubmit: suspend (String) -> UnlockScreen?,
        lockRemainingMs: () -> Any?,
        onPauseShort: () -> Any?,
        onPauseUntilEnd: () -> Any?,
        onPauseIndefinitely: () -> Any?,
        shortPauseEnd: String,
        windowEnd: String,
        limitReached: Boolean,
        bypassCount: Int,
        showExtras: Boolean,
    ) {
        UnlockContent(state, onSubmit, lockRemainingMs, onPauseShort, onPauseUntilEnd, onPauseIndefinitely, shortPauseEnd, windowEnd, limitReached, bypassCount, showExtras)
    }

    /** The room left below a scrolled screen's last section. */
    @JvmStatic
    @Composable
    fun BottomSpacer(modifier: Modifier = Modifier) {
        Spacer(modifier.height(24.dp))
    }

    /** The sharing status of this member's card while sharing is on: with whom, once linked to an organizer. */
    @JvmStatic
    fun sharingStatusText(context: Context, linked: Boolean, organizerEmail: String?): String =
        if (linked && organizerEmail != null) context.getString(org.dalvenex.app.R.string.sharing_on_with, organizerEmail)
        else context.getString(org.dalvenex.app.R.string.sharing_on)
}
