package calls

import android.content.Context
import android.content.SharedPreferences
import app.api.ChatApi
import app.api.Outcome
import app.chat.ChatRepository
import kotlinx.coroutines.launch

/**
 * The push token of this install (CallPushService.onNewToken keeps it under [KEY] in the app's
 * preferences, where ChatRepository.connect also finds it to unregister it for a previous account)
 * and its registration with the chat server: [sync] registers it for the signed-in chat identity.
 */
class PushTokenStore private constructor(private val context: Context) {
    @JvmField
    val storage = Storage(context.getSharedPreferences("yamete_config", Context.MODE_PRIVATE))

    class Storage(@JvmField val preferences: SharedPreferences)

    /** Registers the kept token in the background (after the push service handed out a new one). */
    fun sync() {
        ChatRepository.get(context).scope.launch { runCatching { syncNow() } }
    }

    /** Registers the kept token (push type "fcm") now; false without a token or a chat identity, or when refused. */
    suspend fun syncNow(): Boolean {
        val token = storage.preferences.getString(KEY, null) ?: return false
        val credential = ChatRepository.get(context).currentCredential() ?: return false
        return ChatApi.registerPushToken(credential, "fcm", token) is Outcome.Success
    }

    companion object {
        const val KEY = "fcm_push_token"

        @Volatile
        private var instance: PushTokenStore? = null

        /** One per application: a new Application (as each test has) gets its own. */
        @JvmStatic
        fun get(context: Context): PushTokenStore {
            val app = context.applicationContext ?: context
            return instance?.takeIf { it.context === app }
                ?: synchronized(this) { instance?.takeIf { it.context === app } ?: PushTokenStore(app).also { instance = it } }
        }
    }
}
