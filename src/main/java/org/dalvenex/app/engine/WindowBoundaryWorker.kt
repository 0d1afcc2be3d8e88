package org.dalvenex.app.engine

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import services.ServiceLauncher
import support.Installer

/**
 * Runs at a boundary of the guard window (its start or its end): starts or stops the monitor service
 * to match, then installs the next boundary.
 */
class WindowBoundaryWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        ServiceLauncher.start(applicationContext)
        Installer.install(applicationContext)
        return Result.success()
    }
}
