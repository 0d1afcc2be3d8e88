package app.data

import android.content.Context

/**
 * The organizer's policy edits that wait to be sent (prefs `pending_changes`, one JSON document per
 * child id). Dropped with the session: a signed-out organizer's edits are not kept.
 */
class PendingChangeQueue(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("pending_changes", Context.MODE_PRIVATE)

    fun put(childId: Int, document: String) {
        prefs.edit().putString(childId.toString(), document).apply()
    }

    fun get(childId: Int): String? = prefs.getString(childId.toString(), null)

    fun isEmpty(): Boolean = prefs.all.isEmpty()

    fun clear() {
        prefs.edit().clear().commit()
    }
}
