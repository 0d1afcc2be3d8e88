package org.dalvenex.app.engine

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.chat.ConfigStore
import java.time.LocalDateTime
import org.dalvenex.app.core.Watchdog
import services.ServiceLauncher

/**
 * The watchdog, scheduled at app start as the unique periodic work "yamete.watchdog": when shields
 * should be up but the monitor's heartbeat is stale (or was never written), it starts the service
 * again and logs "watchdog_restart".
 */
class WatchdogWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val context = applicationContext
        val config = ConfigStore(context)
        val nowMs = System.currentTimeMillis()
        val shieldsUp = config.sentinelConfig.shieldsShouldBeUp(LocalDateTime.now(), nowMs)
        if (Watchdog.INSTANCE.shouldRestart(shieldsUp, MonitorService.lastHeartbeat(context), nowMs)) {
            ServiceLauncher.start(context)
            config.logTransition("watchdog_restart")
        }
        return Result.success()
    }
}
