package org.dalvenex.app.engine

import android.app.admin.DeviceAdminReceiver

/**
 * The app's device administrator: while active, the app cannot be uninstalled without first
 * turning it off. The tamper alert on removal comes with the engine issue.
 */
class YameteDeviceAdminReceiver : DeviceAdminReceiver()
