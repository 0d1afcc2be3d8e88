package app.onboarding

import app.api.ChildDeviceEntry
import app.api.ChildPolicy
import org.dalvenex.app.core.PolicyDocument
import org.dalvenex.app.core.Schedule
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * The organizer's editable copy of a child's policy (ScheduleScreen). Its collections are edited in
 * place; [dirty] says whether anything changed since it was loaded. [selectedApps] are the blocked
 * packages, [allowedPackages] those allowed beyond the daily limit, [webDomains] the blocked
 * domains, [percentLimit] the maximum media volume in percent.
 */
class ScheduleDraft(
    val schedules: MutableList<Schedule>,
    val selectedApps: MutableSet<String>,
    var dailyLimitMinutes: Int?,
    val allowedPackages: MutableSet<String>,
    val webDomains: MutableSet<String>,
    var percentLimit: Int?,
    var dirty: Boolean,
) {
    fun toDocument(): PolicyDocument = PolicyDocument(
        schedules.toList(), selectedApps.toSet(), dailyLimitMinutes, allowedPackages.toSet(), webDomains.toSet(), percentLimit,
    )

    /** The policy document the server and the child's device read (times as "HH:MM"). */
    fun toJson(): JSONObject {
        val list = JSONArray()
        for (s in schedules) {
            list.put(JSONObject().put("start", hhmm(s.startMinutes)).put("end", hhmm(s.endMinutes)).put("days", JSONArray(s.days.sorted())))
        }
        val android = JSONObject()
            .put("blocked_packages", JSONArray(selectedApps.sorted()))
            .put("allowed_packages", JSONArray(allowedPackages.sorted()))
            .put("blocked_domains", JSONArray(webDomains.sorted()))
        val doc = JSONObject().put("schedules", list).put("app_rules", JSONObject().put("android", android))
        dailyLimitMinutes?.let { doc.put("daily_limit_minutes", it) }
        percentLimit?.let { doc.put("max_volume", it) }
        return doc
    }

    private fun hhmm(minutes: Int) = "%02d:%02d".format(Locale.ROOT, minutes / 60, minutes % 60)
}

/** A draft of [policy]'s document; an unreadable document gives an empty draft. */
fun draftFromPolicy(policy: ChildPolicy, dirty: Boolean): ScheduleDraft {
    val doc = PolicyDocument.parse(policy.rawDocument)
    return ScheduleDraft(
        doc?.schedules.orEmpty().toMutableList(),
        doc?.blockedPackages.orEmpty().toMutableSet(),
        doc?.dailyLimitMinutes,
        doc?.allowedPackages.orEmpty().toMutableSet(),
        doc?.blockedDomains.orEmpty().toMutableSet(),
        doc?.maxVolume,
        dirty,
    )
}

/** What showSchedulesSection says of the daily limit. */
sealed interface DailyLimitStatus
object NoDailyLimit : DailyLimitStatus
class FixedDailyLimit(val limit: Int) : DailyLimitStatus
class RollingDailyLimit(val limit: Int, val rollingMinutes: Int) : DailyLimitStatus

/** What a device last reported of itself, as the volume picker shows it. */
class DeviceStatus(val percentLimit: Int?)

val ChildDeviceEntry.name: String get() = label

val ChildDeviceEntry.status: DeviceStatus? get() = health?.let { DeviceStatus(it.mediaVolume) }

/** The line for a device's sound mode: muted, else none. */
fun deviceModeLabelRes(device: ChildDeviceEntry): Int? = if (device.muted || device.health?.muted == true) 2131755528 else null

/** The names the schedule cards read a [Schedule] under: its start (bedtime), end (wake) and days. */
val Schedule.bedtimeMinute: Int get() = startMinutes
val Schedule.wakeMinute: Int get() = endMinutes
val Schedule.activeDays: Set<Int> get() = days

fun Schedule.copy(bedtimeMinute: Int = startMinutes, wakeMinute: Int = endMinutes, activeDays: Set<Int> = days): Schedule =
    Schedule(bedtimeMinute, wakeMinute, activeDays)
