/*
 * Parses a JSON object into a locale and a string map; a missing strings object gives null rather
 * than an empty map.
 */
package org.dalvenex.app.core

import org.json.JSONObject

data class CmsContentPayload(
    val locale: String?,
    val strings: Map<String, String>?,
) {
    companion object {
        fun fromJson(json: JSONObject): CmsContentPayload {
            // optString yields an empty string for a missing key, so an absent or empty locale
            // both become null.
            val locale = json.optString("locale").takeIf { it.isNotEmpty() }
            val stringsJson = json.optJSONObject("strings")
            val strings = if (stringsJson == null) {
                null
            } else {
                val collected = LinkedHashMap<String, String>()
                for (key in stringsJson.keys()) {
                    collected.put(key, stringsJson.optString(key))
                }
                collected.toMap()
            }
            return CmsContentPayload(locale, strings)
        }
    }
}
