package storage

import android.content.Context
import app.chat.FamilyStore
import session.SessionStore as FamilySession

/*
 * The store names the places screen (ChildSettingsScreen in ScheduleScreens.kt) uses, over the
 * stores the app already has: the session token is session.SessionStore's (FamilyStore's family
 * token), the account is FamilyStore's identity. No second copy of either.
 */

/** The signed-in session's token. Setting null signs out (the root screen goes to sign-in). */
class SessionStore(context: Context) {
    private val session = FamilySession(context)

    fun getToken(): String? = session.current().token

    fun setToken(token: String?) = session.setSession(token)
}

/** The signed-in account (FamilyStore's identity and report state); clear forgets it. */
class AccountStore(context: Context) {
    private val family = FamilyStore(context)

    fun clear() = family.clear()
}
