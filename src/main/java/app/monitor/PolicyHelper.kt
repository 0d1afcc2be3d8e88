package app.monitor

import android.content.Context
import app.chat.ConfigStore
import app.chat.PolicyStore
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import org.dalvenex.app.core.PolicyDocument
import org.dalvenex.app.core.PolicyEnvelope
import org.dalvenex.app.core.Quota
import org.dalvenex.app.core.SchedulePlan
import org.dalvenex.app.core.SentinelConfig

/**
 * Reads of the policy a paired child's device holds, and the decisions that follow from it: when
 * the monitor service runs, and how far a pause "until morning" reaches.
 */
object PolicyHelper {
    /** The policy kept by [applyPolicy], or null when none is held (or what is held can't be read). */
    @JvmStatic
    fun loadPolicy(store: PolicyStore): PolicyDocument? =
        store.prefs.getString(POLICY_KEY, null)?.let { PolicyEnvelope.parse(it)?.document }

    /**
     * Whether a child's monitoring is on at [now]: protection enabled, not paused, and one of the
     * policy's schedules running. With no policy nothing is monitored.
     */
    @JvmStatic
    fun isMonitoringActive(config: SentinelConfig, policy: PolicyDocument?, now: LocalDateTime): Boolean {
        val pausedUntil = config.pausedUntilEpochMs
        val paused = pausedUntil != null && System.currentTimeMillis() < pausedUntil
        return config.isEnabled && !paused && policy != null && SchedulePlan.activeAt(policy.schedules, now)
    }

    /**
     * A pause "until morning": up to the policy's next schedule boundary when there is one, else up
     * to the end of the guard window (as [SentinelConfig.pausedUntilMorning]).
     */
    @JvmStatic
    fun withNextBoundary(config: SentinelConfig, policy: PolicyDocument?, now: LocalDateTime, zone: ZoneId): SentinelConfig {
        val next = policy?.let { SchedulePlan.nextBoundary(it.schedules, now) }
            ?: return config.pausedUntilMorning(now, zone)
        return config.copy(pausedUntilEpochMs = next.atZone(zone).toInstant().toEpochMilli())
    }

    /**
     * Whether today's usage has reached the policy's daily limit (with today's granted bonus), from
     * the usage record the device keeps ("usage_date", "usage_used_minutes", "bonus_date",
     * "bonus_minutes"). A record of another day counts as nothing used.
     */
    @JvmStatic
    fun quotaSpent(config: ConfigStore, policy: PolicyDocument?): Boolean {
        val limit = policy?.dailyLimitMinutes ?: return false
        val prefs = config.prefs
        val today = LocalDate.now().toString()
        if (prefs.getString("usage_date", null) != today) return false
        val bonus = if (prefs.getString("bonus_date", null) == today) prefs.getInt("bonus_minutes", 0) else 0
        return Quota.isSpent(Quota.effectiveLimit(limit, bonus), prefs.getInt("usage_used_minutes", 0))
    }

    /**
     * Whether the monitor service should run now. On a child's device: protection enabled and a
     * policy held whose schedule runs, whose daily limit is spent, or which blocks packages at any
     * time. On any other device: enabled and
     * inside the guard window ([SentinelConfig.serviceShouldRun]). A pause keeps the service running
     * with its shields down; a muted device runs it too, since the service keeps the media muted.
     */
    @JvmStatic
    fun serviceShouldRun(context: Context): Boolean {
        val config = ConfigStore(context)
        if (config.isMuted) return true
        val sentinel = config.sentinelConfig
        val now = LocalDateTime.now()
        if (config.role == "child") {
            val policy = loadPolicy(PolicyStore(context)) ?: return false
            return sentinel.isEnabled &&
                (SchedulePlan.activeAt(policy.schedules, now) || quotaSpent(config, policy) || policy.blockedPackages.isNotEmpty())
        }
        return sentinel.serviceShouldRun(now)
    }

    /**
     * Whether the shields are up now: [serviceShouldRun] without the muting, and not paused. On a
     * child's device the policy's blocked packages are also blocked outside its schedules (see
     * MonitorService).
     */
    @JvmStatic
    fun shieldsUp(context: Context): Boolean {
        val config = ConfigStore(context)
        val sentinel = config.sentinelConfig
        val nowMs = System.currentTimeMillis()
        val now = LocalDateTime.now()
        if (config.role == "child") {
            val policy = loadPolicy(PolicyStore(context)) ?: return false
            val pausedUntil = sentinel.pausedUntilEpochMs
            val paused = pausedUntil != null && nowMs < pausedUntil
            return sentinel.isEnabled && !paused && (SchedulePlan.activeAt(policy.schedules, now) || quotaSpent(config, policy))
        }
        return sentinel.shieldsShouldBeUp(now, nowMs)
    }

    /** Where [applyPolicy] keeps the policy's text. */
    internal const val POLICY_KEY = "policy_envelope"
}
