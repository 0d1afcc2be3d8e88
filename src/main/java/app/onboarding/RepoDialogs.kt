package app.onboarding

import android.content.Context
import app.call.CallManager
import app.chat.ChatRepository
import java.util.WeakHashMap

/**
 * The call pieces the screens and the push service share. [getOrCreateState] gives the CallManager
 * of a repository (one per ChatRepository, so one per process, made on first use).
 */
object RepoDialogs {
    private val managers = WeakHashMap<ChatRepository, CallManager>()

    @JvmStatic
    fun getOrCreateState(context: Context, repo: ChatRepository): CallManager =
        synchronized(managers) {
            managers.getOrPut(repo) { CallManager(context.applicationContext, repo) }
        }
}
