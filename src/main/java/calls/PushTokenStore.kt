package calls

import android.content.Context
import android.content.SharedPreferences
import app.api.ChatApi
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

    /** Registers the kept token (push type "fcm") for the current chat identity; nothing without either. */
    fun sync() {
        val token = storage.preferences.getString(KEY, null) ?: return
        val repo = ChatRepository.get(context)
        val credential = repo.currentCredential() ?: return
        repo.scope.launch { runCatching { ChatApi.registerPushToken(credential, "fcm", token) } }
    }

    companion object {
        const val KEY = "fcm_push_token"

        @Volatile
        private var instance: PushTokenStore? = null

        fun get(context: Context): PushTokenStore =
            instance ?: synchronized(this) {
                instance ?: PushTokenStore(context.applicationContext).also { instance = it }
            }
    }
}
