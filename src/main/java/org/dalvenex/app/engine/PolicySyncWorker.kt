package org.dalvenex.app.engine

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.api.ApiRequests
import app.chat.PolicyStore
import app.monitor.applyPolicy
import app.monitor.heldPolicyEtag
import org.dalvenex.app.core.SyncOutcome

/**
 * Syncs a paired child device's policy: fetches it with the device token and the held ETag, keeps
 * a new one, and tries again later when the server could not be reached.
 */
class PolicySyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val context = applicationContext
        val token = PolicyStore(context).deviceToken ?: return Result.success()
        return when (val outcome = ApiRequests.fetchPolicy(token, heldPolicyEtag(context))) {
            is SyncOutcome.Apply -> {
                applyPolicy(context, outcome.envelope, outcome.etag)
                Result.success()
            }
            SyncOutcome.TransportNoop -> Result.retry()
            else -> Result.success()
        }
    }

    companion object {
        const val UNIQUE_NAME = "yamete.policy_sync"
    }
}
