/*
 * On its first allowed start the service creates one worker thread and one reporter, then
 * registers for fixes. Later starts reuse them. Fix callbacks and the tick run on the main looper
 * and hand their work to the worker, so the reporter's calls run one at a time off the main
 * thread. onDestroy clears the reporter and executor together; fixes and ticks that arrive
 * afterwards are ignored.
 */
package org.dalvenex.app.engine

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.dalvenex.app.core.LivePoll
import org.dalvenex.app.core.LocationFix

/**
 * What the two location services share: in the foreground while they run, they take fixes from the
 * GPS and network providers and hand them to a [LocationReporter] on one background thread, with a
 * tick every [LivePoll.INTERVAL_MS]. A service that may not run now ([allowed]) stops at once; one
 * whose reporting stopped (sharing paused, device unknown, credential refused) stops itself.
 */
abstract class ReportingService : Service(), LocationListener {
    protected abstract val notificationId: Int

    protected abstract fun notification(): Notification

    /** Whether this phone shares its location now. */
    protected abstract fun allowed(): Boolean

    internal abstract fun channel(): LocationReporter.Channel

    private val handler = Handler(Looper.getMainLooper())
    private var executor: ExecutorService? = null
    private var reporter: LocationReporter? = null
    /**
     * The tick reads the reporter on each run, so once onDestroy clears it the loop ends without
     * posting again.
     */
    private val tick = object : Runnable {
        override fun run() {
            val r = reporter ?: return
            executor?.execute { r.tick() }
            handler.postDelayed(this, LivePoll.INTERVAL_MS)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(notificationId, notification())
        if (!allowed()) {
            stopSelf()
            return START_NOT_STICKY
        }
        // A reporter already set means a repeated start command, which keeps the running listeners
        // instead of registering them twice.
        if (reporter == null) begin()
        return START_STICKY
    }

    private fun begin() {
        val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "location-report").apply { isDaemon = true } }
        val r = LocationReporter(this, channel())
        // handler.post makes stopSelf run on the main looper, whichever thread the reporter
        // signals from.
        r.onStopped = { handler.post { stopSelf() } }
        executor = worker
        reporter = r
        val manager = getSystemService(LocationManager::class.java)
        var listening = false
        // Each provider is tried on its own: a missing permission or an absent provider is logged,
        // and the other provider can still register.
        for (provider in PROVIDERS) {
            try {
                manager?.requestLocationUpdates(provider, FIX_INTERVAL_MS, 0f, this, Looper.getMainLooper())
                listening = true
            } catch (e: SecurityException) {
                Log.w(TAG, "no location permission", e)
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "no provider $provider", e)
            }
        }
        if (!listening) {
            stopSelf()
            return
        }
        handler.postDelayed(tick, LivePoll.INTERVAL_MS)
    }

    override fun onLocationChanged(location: Location) {
        val r = reporter ?: return
        // A fix without a positive time takes the current clock. A fix without accuracy gets
        // Double.MAX_VALUE, the worst accuracy a fix can have.
        val time = if (location.time > 0) location.time else System.currentTimeMillis()
        val accuracy = if (location.hasAccuracy()) location.accuracy.toDouble() else Double.MAX_VALUE
        val fix = LocationFix(location.latitude, location.longitude, accuracy, time)
        executor?.execute { r.onFix(fix) }
    }

    override fun onDestroy() {
        // The tick and the updates stop before the executor shuts down, so nothing new is queued.
        // Tasks already queued still finish after shutdown.
        handler.removeCallbacks(tick)
        runCatching { getSystemService(LocationManager::class.java)?.removeUpdates(this) }
        executor?.shutdown()
        executor = null
        reporter = null
        super.onDestroy()
    }

    private companion object {
        const val TAG = "ReportingService"
        /**
         * A minimum distance of 0f asks for a fix about every 5 seconds even when the device does
         * not move.
         */
        const val FIX_INTERVAL_MS = 5_000L
        val PROVIDERS = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
    }
}
