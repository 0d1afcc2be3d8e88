/*
 * Turns a raw JSON string into a PolicyDocument or null, never a partly filled one. parse checks
 * the UTF-8 size, then the top-level keys, each schedule, the optional numeric limits and the
 * app_rules block, in that order. Helpers report bad values by returning null, while requireKeys
 * throws, and parse's catch turns both into null. Only the android block fills the package and
 * domain sets; without it they are empty.
 */
package org.dalvenex.app.core

import org.json.JSONArray
import org.json.JSONObject

/**
 * Parsed, validated policy document. Key checks throw IllegalArgumentException; parse()
 * converts those and every other validation failure to null.
 *
 * Unknown keys at every level are rejected.
 */
data class PolicyDocument(
    val schedules: List<Schedule>,
    val blockedPackages: Set<String>,
    val dailyLimitMinutes: Int?,
    val allowedPackages: Set<String>,
    val blockedDomains: Set<String>,
    val maxVolume: Int?,
) {
    companion object {
        /**
         * Public; PolicyEnvelope's own cap is this value plus 1,024 bytes.
         */
        const val MAX_BYTES = 32_768

        private const val MAX_DOMAIN_LENGTH = 253

        private const val MAX_PACKAGES = 500
        private const val MAX_PACKAGE_LENGTH = 256
        private const val MIN_DAILY_LIMIT = 1
        private const val MAX_DAILY_LIMIT = 1440
        private const val MAX_VOLUME = 100

        private const val MAX_SCHEDULES = 20

        fun parse(raw: String): PolicyDocument? {
            // Measured in encoded bytes, so text with multi-byte characters reaches the cap with
            // fewer than 32,768 characters.
            if (raw.toByteArray(Charsets.UTF_8).size > MAX_BYTES) return null
            return try {
                val obj = JSONObject(raw)
                requireKeys(obj, required = setOf("schedules", "app_rules"), optional = setOf("daily_limit_minutes", "max_volume"))

                val schedArr = obj.getJSONArray("schedules")
                // The count is checked before any schedule is parsed: 20 schedules pass and 21
                // return null.
                if (schedArr.length() > MAX_SCHEDULES) return null
                // A null from parseSchedule returns from parse itself because map is inline, so
                // one bad schedule rejects the whole document.
                val schedules = (0 until schedArr.length()).map { i ->
                    parseSchedule(schedArr.getJSONObject(i)) ?: return null
                }

                val dailyLimit = if (obj.has("daily_limit_minutes")) {
                    val v = obj.get("daily_limit_minutes")
                    // Inclusive range 1..1440; a fractional or string value is not an Int and is
                    // rejected, and an absent key yields null rather than a default.
                    if (v !is Int || v < MIN_DAILY_LIMIT || v > MAX_DAILY_LIMIT) return null
                    v
                } else null

                val maxVolume = if (obj.has("max_volume")) {
                    val v = obj.get("max_volume")
                    // Inclusive 0..100, so zero is accepted here, unlike for the daily limit.
                    if (v !is Int || v < 0 || v > MAX_VOLUME) return null
                    v
                } else null

                // app_rules must be present but may be an empty object, which gives empty package
                // and domain sets.
                val appRules = obj.getJSONObject("app_rules")
                requireKeys(appRules, required = emptySet(), optional = setOf("android", "ios"))

                // The iOS block never affects the enforced policy; it is still shape-validated.
                val ios = appRules.optJSONObject("ios")
                if (ios != null) requireKeys(ios, required = emptySet(), optional = setOf("payload", "display_names"))

                val android = appRules.optJSONObject("android")
                if (android != null) {
                    requireKeys(android, required = emptySet(), optional = setOf("blocked_packages", "allowed_packages", "blocked_domains"))
                    // Duplicate entries collapse in the returned sets.
                    val blocked = parseCapped(android, "blocked_packages", MAX_PACKAGE_LENGTH) ?: return null
                    val allowed = parseCapped(android, "allowed_packages", MAX_PACKAGE_LENGTH) ?: return null
                    val domains = parseCapped(android, "blocked_domains", MAX_DOMAIN_LENGTH) ?: return null
                    PolicyDocument(schedules, blocked, dailyLimit, allowed, domains, maxVolume)
                } else {
                    PolicyDocument(schedules, emptySet(), dailyLimit, emptySet(), emptySet(), maxVolume)
                }
            } catch (e: Exception) {
                null // fail-closed: any parse error rejects the entire payload
            }
        }

        // "HH:MM" with ASCII digits only, converted to minutes since midnight.
        private fun parseHhMm(s: String): Int? {
            // The exact length of 5 rules out forms such as "7:30" or "07:30:00".
            if (s.length != 5 || s[2] != ':') return null
            fun ascii(c: Char) = c in '0'..'9'
            if (!(ascii(s[0]) && ascii(s[1]) && ascii(s[3]) && ascii(s[4]))) return null
            // For example, "07:30" gives h=7 and m=30 and returns 450; "24:00" fails the h > 23
            // check.
            val h = (s[0] - '0') * 10 + (s[1] - '0')
            val m = (s[3] - '0') * 10 + (s[4] - '0')
            if (h > 23 || m > 59) return null
            return h * 60 + m
        }

        private fun parseSchedule(obj: JSONObject): Schedule? {
            requireKeys(obj, required = setOf("start", "end", "days"), optional = emptySet())
            val start = parseHhMm(obj.getString("start")) ?: return null
            val end = parseHhMm(obj.getString("end")) ?: return null
            // Only equal start and end values are rejected; a start later than the end passes this
            // check.
            if (start == end) return null // never reaches Schedule
            val daysArr = obj.getJSONArray("days")
            // Allows one to seven entries; because each entry must be a distinct value from 1 to
            // 7, seven is also the most that can pass.
            if (daysArr.length() < 1 || daysArr.length() >= 8) return null
            val days = mutableSetOf<Int>()
            for (i in 0 until daysArr.length()) {
                val day = daysArr.get(i)
                // days.add returns false on a repeat, so [1, 1] rejects the schedule.
                if (day !is Int || day < 1 || day >= 8 || !days.add(day)) return null
            }
            return Schedule(start, end, days)
        }

        private fun parseCapped(obj: JSONObject, key: String, maxLength: Int): Set<String>? {
            // A missing list becomes empty, while a present value that is not an array gets null
            // from optJSONArray and rejects the document.
            if (!obj.has(key)) return emptySet()
            val arr = obj.optJSONArray(key) ?: return null
            // More than 500 entries is rejected before any element is read, for every list
            // including domains.
            if (arr.length() > MAX_PACKAGES) return null
            return buildSet {
                for (i in 0 until arr.length()) {
                    val s = arr.get(i) as? String ?: return null
                    // Length is counted in code points, so a character outside the BMP counts once
                    // even though it takes two chars.
                    if (s.codePointCount(0, s.length) > maxLength) return null
                    add(s)
                }
            }
        }

        /**
         * Throws IllegalArgumentException instead of returning null; callers rely on parse's catch
         * to convert it.
         */
        private fun requireKeys(obj: JSONObject, required: Set<String>, optional: Set<String>) {
            val keys = obj.keys().asSequence().toSet()
            val allowed = required + optional
            require(keys.all { it in allowed }) { "unknown keys: ${keys - allowed}" }
            require(required.all { it in keys }) { "missing keys" }
        }
    }
}
