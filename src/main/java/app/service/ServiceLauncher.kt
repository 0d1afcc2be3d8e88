package app.service

import android.content.Context
import android.content.Intent
import android.util.Log
import app.chat.ConfigStore
import app.monitor.AlarmScheduler
import app.monitor.PolicyHelper
import org.dalvenex.app.engine.MonitorService

/**
 * Starts the monitor service when it should run now ([PolicyHelper.serviceShouldRun]) and stops it
 * otherwise, and arms the alarms of the next schedule change and of the watchdog
 * ([AlarmScheduler.scheduleAll]), so that a later change starts or stops it again. Called at app
 * start, at each boundary, by the watchdog, and when protection is resumed or muted.
 */
object ServiceLauncher {
    /**
     * True when the service was started (or asked to keep running); false when it should not run
     * or the system refused to start it (e.g. a foreground start from the background).
     */
    @JvmStatic
    fun start(context: Context): Boolean {
        val app = context.applicationContext ?: context
        val config = ConfigStore(app)
        runCatching { AlarmScheduler.scheduleAll(app, config.role, config.sentinelConfig) }
            .onFailure { Log.w("ServiceLauncher", "alarms not armed", it) }
        val intent = Intent(app, MonitorService::class.java)
        if (!PolicyHelper.serviceShouldRun(app)) {
            app.stopService(intent)
            return false
        }
        return try {
            app.startForegroundService(intent)
            true
        } catch (e: RuntimeException) {
            // IllegalStateException (ForegroundServiceStartNotAllowedException from API 31) or a
            // SecurityException: the start is refused.
            Log.w("ServiceLauncher", "monitor start refused", e)
            false
        }
    }
}
