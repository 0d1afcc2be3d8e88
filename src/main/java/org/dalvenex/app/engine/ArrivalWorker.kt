package org.dalvenex.app.engine

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * The place-event check that a "place_event" push enqueues (CallPushService, unique
 * "yamete.place_events.now"): the poll itself is AlarmScheduler.PLACE_EVENTS.notifyPending, which
 * joins the build with the places and the engine ([7/11], [10/11]); until then the run ends at
 * once.
 */
class ArrivalWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        Log.i("ArrivalWorker", "place events: the poll is not in this build yet")
        return Result.success()
    }
}
