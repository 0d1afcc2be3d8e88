package org.dalvenex.app.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.chat.ConfigStore
import app.monitor.AlarmScheduler
import app.service.ServiceLauncher

/**
 * The watchdog's alarm (request code 3 of AlarmScheduler, every four minutes while protection is
 * active): restarts a monitor service whose heartbeat went stale, with a tamper alert
 * ([AlarmScheduler.checkWatchdog]), then arms the next check. After the phone starts (or the app is
 * updated) it starts the protection as the app's start does, without an alert: the service did not
 * die, the phone was off.
 */
class WatchdogReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED -> ServiceLauncher.start(context)
            else -> {
                AlarmScheduler.checkWatchdog(context)
                val config = ConfigStore(context)
                AlarmScheduler.scheduleAll(context, config.role, config.sentinelConfig)
            }
        }
    }
}
