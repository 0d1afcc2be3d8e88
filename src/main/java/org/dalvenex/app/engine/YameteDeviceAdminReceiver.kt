package org.dalvenex.app.engine

import android.app.admin.DeviceAdminReceiver
import android.content.Context
import android.content.Intent
import app.alerts.WatchdogAlerts
import app.chat.ConfigStore
import app.intercept.InterceptorService
import org.dalvenex.app.R

/**
 * The app's device administrator: while active, the app cannot be uninstalled without first
 * turning it off. Turning it off from the system settings is tampering: "device_admin_removed" in
 * the transition log and a tamper alert. When the app removes it itself (the protection screen,
 * which first raises [InterceptorService.isAppDeactivating]), nothing is reported.
 */
class YameteDeviceAdminReceiver : DeviceAdminReceiver() {
    override fun onDisabled(context: Context, intent: Intent) {
        if (InterceptorService.isAppDeactivating) {
            InterceptorService.isAppDeactivating = false
            return
        }
        ConfigStore(context).logTransition("device_admin_removed")
        WatchdogAlerts.post(
            context,
            context.getString(R.string.tamper_admin_removed_title),
            context.getString(R.string.tamper_admin_removed_body),
        )
    }
}
