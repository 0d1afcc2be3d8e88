package org.dalvenex.app.engine

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.chat.ConfigStore
import app.monitor.AlarmScheduler

/**
 * The watchdog's periodic work, scheduled at app start as the unique work "yamete.watchdog" (every
 * 15 minutes): the same check as the watchdog's alarm ([AlarmScheduler.checkWatchdog]), and the
 * alarms armed again in case the system dropped them.
 */
class WatchdogWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val context = applicationContext
        AlarmScheduler.checkWatchdog(context)
        val config = ConfigStore(context)
        AlarmScheduler.scheduleAll(context, config.role, config.sentinelConfig)
        return Result.success()
    }
}
