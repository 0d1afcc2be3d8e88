package org.dalvenex.app.engine

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.monitor.AlarmScheduler

/**
 * The organizer's family poll: one pass of [AlarmScheduler.PLACE_EVENTS] (a child's new arrivals
 * and departures become notifications), or of [AlarmScheduler.TIME_REQUESTS] when the work carries
 * the tag [TIME_REQUESTS_TAG]. Run once at a "place_event" push (as "yamete.place_events.now") and
 * periodically from the organizer's start-up tasks.
 */
class ArrivalWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val poll = if (TIME_REQUESTS_TAG in tags) AlarmScheduler.TIME_REQUESTS else AlarmScheduler.PLACE_EVENTS
        poll.notifyPending(applicationContext)
        return Result.success()
    }

    companion object {
        const val PLACE_EVENTS_NAME = "yamete.place_events"
        const val TIME_REQUESTS_NAME = "yamete.time_requests"
        const val TIME_REQUESTS_TAG = "yamete.time_requests"
    }
}
