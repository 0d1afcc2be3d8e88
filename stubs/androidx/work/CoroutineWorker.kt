// Stand-in for androidx.work's CoroutineWorker (work-runtime is an AAR, not served): a worker whose
// suspending doWork() runs to its end on the background thread it is given.
package androidx.work

import android.content.Context
import kotlinx.coroutines.runBlocking

abstract class CoroutineWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
    abstract suspend fun doWork(): Result

    final override fun runWork(): Result = runBlocking { doWork() }
}
