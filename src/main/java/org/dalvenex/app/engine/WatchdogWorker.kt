package org.dalvenex.app.engine

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.service.ServiceLauncher

/**
 * The watchdog's periodic work, scheduled at app start as the unique work "yamete.watchdog" (every
 * 15 minutes, the first run at once): keeps the protection and its alarms up without a word
 * ([ServiceLauncher.start]: the monitor service started when it should run, the boundary and
 * watchdog alarms armed again in case the system dropped them). The tamper check itself, with its
 * alert, is the watchdog alarm's (WatchdogReceiver): at app start the service has had no time to
 * write its heartbeat yet, so a check here would report every start as a restart.
 */
class WatchdogWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        ServiceLauncher.start(applicationContext)
        return Result.success()
    }
}
