package calls

import android.app.NotificationManager
import android.content.Context
import dispatch.TransportError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The incoming-call ringer of the process: the call ringing now ([ringingCallId], whose
 * notification has the id [NOTIFICATION_ID]) and the job that rings it ([ringJob],
 * app.call.StartCallAfterDelay), in [scope]. CallPushService starts a ring; a newer push replaces it.
 */
object CallRinger {
    const val NOTIFICATION_ID = 43

    @JvmField
    val scope: TransportError = TransportError.of(SupervisorJob() + Dispatchers.Main)

    @JvmField
    @Volatile
    var ringJob: coroutines.Job? = null

    @JvmField
    @Volatile
    var ringingCallId: String? = null

    /**
     * Stops the ringing of [callId], if it is the call ringing: its notification goes and the ring
     * job ends (unless [fromRingJob], the ring job itself ending).
     */
    @JvmStatic
    @JvmOverloads
    fun stop(context: Context, callId: String, fromRingJob: Boolean = false) {
        synchronized(this) {
            if (ringingCallId != callId) return
            ringingCallId = null
            if (!fromRingJob) {
                ringJob?.cancel(null)
                ringJob = null
            }
        }
        context.getSystemService(NotificationManager::class.java)?.cancel(NOTIFICATION_ID)
    }
}
