package org.dalvenex.app.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.service.ServiceLauncher

/**
 * The alarm at a schedule change (a child's policy schedule starting or ending) or at the guard
 * window's start or end (request codes 1 and 2 of AlarmScheduler): starts or stops the monitor
 * service to match, which also arms the alarm of the change after this one.
 */
class BoundaryReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        ServiceLauncher.start(context)
    }
}
