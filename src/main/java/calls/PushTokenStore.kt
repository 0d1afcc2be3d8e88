package calls

import android.content.Context
import android.content.SharedPreferences
import app.api.ChatApi
import app.api.Outcome
import app.chat.ChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The push service's token for this phone ("fcm_push_token" in the yamete_config preferences, where
 * the chat repository also reads it) and its registration with the chat server for the signed-in
 * chat identity, so that calls ring this phone.
 */
class PushTokenStore private constructor(private val context: Context) {
    /** Where the token is kept. */
    class Storage(@JvmField val preferences: SharedPreferences)

    @JvmField
    val storage = Storage(context.getSharedPreferences("yamete_config", Context.MODE_PRIVATE))

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val token: String? get() = storage.preferences.getString("fcm_push_token", null)

    /** Registers the held token in the background (after the push service handed out a new one). */
    fun sync() {
        scope.launch { runCatching { syncNow() } }
    }

    /** Registers the held token now; false when there is no token, no chat identity, or the server refused. */
    suspend fun syncNow(): Boolean {
        val held = token ?: return false
        val credential = ChatRepository.getInstance(context).currentCredential() ?: return false
        return ChatApi.registerPushToken(credential, "fcm", held) is Outcome.Success
    }

    companion object {
        @Volatile
        private var instance: PushTokenStore? = null

        @JvmStatic
        fun get(context: Context): PushTokenStore {
            val app = context.applicationContext ?: context
            return instance?.takeIf { it.context === app }
                ?: synchronized(this) { instance?.takeIf { it.context === app } ?: PushTokenStore(app).also { instance = it } }
        }
    }
}
