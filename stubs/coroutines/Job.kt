// Stand-in for kotlinx.coroutines.Job under the shortened name the code uses for the handle
// CoroutineLauncher.launch gives back (CallPushService keeps the ringer's job as one): a Job that
// hands every call on to the real job.
@file:OptIn(InternalCoroutinesApi::class, InternalForInheritanceCoroutinesApi::class)

package coroutines

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.InternalForInheritanceCoroutinesApi

interface Job : kotlinx.coroutines.Job {
    companion object {
        /** The handle over [job] (itself when it is one already). */
        @JvmStatic
        fun of(job: kotlinx.coroutines.Job): Job = job as? Job ?: Handle(job)
    }

    private class Handle(val job: kotlinx.coroutines.Job) : Job, kotlinx.coroutines.Job by job {
        override fun toString(): String = job.toString()
    }
}
