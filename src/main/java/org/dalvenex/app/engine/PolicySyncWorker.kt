package org.dalvenex.app.engine

import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.api.ApiRequests
import app.api.DeviceHealth
import app.api.DeviceUsage
import app.api.policyAckSender
import app.chat.ConfigStore
import app.chat.PolicyStore
import app.intercept.InterceptorService
import app.monitor.applyPolicy
import app.monitor.dropPolicy
import app.monitor.heldPolicyEtag
import app.onboarding.UsageStatsHelper
import app.service.ServiceLauncher
import io.sentry.config.MuteControl
import java.time.LocalDate
import org.dalvenex.app.BuildConfig
import org.dalvenex.app.core.SyncOutcome
import scheduling.SyncScheduler
import scheduling.WorkScheduler
import startup.ChildLocationStarter

/**
 * Syncs a paired child device's policy: fetches it with the device token and the held ETag
 * (GET /api/device/policy) and acts on what [org.dalvenex.app.core.PolicySyncClassifier] makes of
 * the answer:
 * - a new policy (200) is applied ([applyPolicy]) and acknowledged with the device's health and
 *   today's usage (POST /api/device/policy/ack); the acknowledgement's answer may switch the child's
 *   location sharing and the remote mute;
 * - not modified (304): nothing, unless the policy held was never acknowledged (the one applied at
 *   pairing), which is acknowledged now;
 * - a policy that breaks the rules is not applied: "policyRejected" in the log, the old one stays;
 * - 401: the server no longer knows the device, which is unpaired ([unpair]);
 * - no answer: tried again later.
 */
class PolicySyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val context = applicationContext
        val store = PolicyStore(context)
        val token = store.deviceToken ?: return Result.success()
        return when (val outcome = ApiRequests.fetchPolicy(token, heldPolicyEtag(context))) {
            is SyncOutcome.Apply -> {
                applyPolicy(context, outcome.envelope, outcome.etag)
                acknowledge(context, token, outcome.envelope.version)
                Result.success()
            }
            SyncOutcome.NotModified -> {
                val prefs = store.prefs
                val held = prefs.getInt("policy_version", 0)
                if (held > 0 && prefs.getInt("policy_acked_version", 0) != held) acknowledge(context, token, held)
                Result.success()
            }
            SyncOutcome.Rejected -> {
                ConfigStore(context).logTransition("policyRejected")
                Result.success()
            }
            SyncOutcome.Unpaired -> {
                unpair(context)
                Result.success()
            }
            SyncOutcome.TransportNoop -> Result.retry()
        }
    }

    companion object {
        /** The periodic sync's unique name (SyncScheduler). */
        const val UNIQUE_NAME = "yamete.policy_sync"

        /** After pairing: the periodic sync of the paired device ([SyncScheduler.schedule]). */
        @JvmStatic
        fun schedule(context: Context) {
            SyncScheduler.schedule(context)
        }

        /**
         * Acknowledges [version] with the device's health, today's usage and its launchable apps; applies the flags the
         * server answers with (location sharing, mute). False when the server could not be told.
         */
        @JvmStatic
        suspend fun acknowledge(context: Context, token: String, version: Int): Boolean {
            val apps = app.chat.LaunchableAppLister.getLaunchableApps(context, emptySet<String>()).filterIsInstance<app.chat.AppInfo>()
            val ack = policyAckSender(version, health(context), usage(context), token, apps) ?: return false
            val prefs = PolicyStore(context).prefs
            prefs.edit().putInt("policy_acked_version", version).commit()
            ack.muted?.let { muted -> if (muted != ConfigStore(context).isMuted) MuteControl.setMuted(context, muted) }
            ack.locationSharing?.let { sharing ->
                val before = prefs.getBoolean("policy_location_sharing", false)
                prefs.edit().putBoolean("policy_location_sharing", sharing).commit()
                if (sharing) {
                    ChildLocationStarter.start(context)
                } else if (before) {
                    context.stopService(Intent(context, ChildLocationService::class.java))
                    prefs.edit().remove(ChildLocationService.QUEUE_KEY).commit()
                }
            }
            return true
        }

        /** What the organizer sees of the device: the grants the protection needs and its state. */
        @JvmStatic
        fun health(context: Context): DeviceHealth {
            val grants = UsageStatsHelper.permissionStatuses(context)
            val dpm = context.getSystemService(DevicePolicyManager::class.java)
            val admin = dpm?.isAdminActive(ComponentName(context, YameteDeviceAdminReceiver::class.java)) == true
            val audio = context.getSystemService(AudioManager::class.java)
            val volume = audio?.let {
                val max = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                if (max > 0) it.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max else null
            }
            val notifications = context.getSystemService(NotificationManager::class.java)?.areNotificationsEnabled()
            return DeviceHealth(
                grants.usageAccess,
                grants.overlay,
                admin,
                BuildConfig.VERSION_NAME,
                InterceptorService.running,
                ConfigStore(context).isMuted,
                volume,
                notifications,
            )
        }

        /** Today's usage as the device records it ("usage_date", "usage_used_minutes"), or null. */
        @JvmStatic
        fun usage(context: Context): DeviceUsage? {
            val prefs = ConfigStore(context).prefs
            val today = LocalDate.now().toString()
            if (prefs.getString("usage_date", null) != today) return null
            return DeviceUsage(today, prefs.getInt("usage_used_minutes", 0))
        }

        /**
         * The device was unpaired on the server: forgets the device token, the child's details and
         * the policy ("policyUnpaired" in the log), cancels the sync, and stops what the policy ran
         * (location sharing, the monitor service and its alarms).
         */
        @JvmStatic
        fun unpair(context: Context) {
            ConfigStore(context).logTransition("policyUnpaired")
            PolicyStore(context).clear()
            dropPolicy(context)
            WorkScheduler.getInstance(context).cancelUnique(UNIQUE_NAME)
            context.stopService(Intent(context, ChildLocationService::class.java))
            ServiceLauncher.start(context)
        }
    }
}
