package org.dalvenex.app.ui

import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.chat.ChatParticipant
import app.chat.ConfigStore
import app.chat.VerifyPinContinuation
import app.onboarding.UnlockContentLambda
import app.onboarding.UnlockPromptRoutine
import app.onboarding.UnlockScreen
import app.onboarding.UnlockUiState
import base.BaseActivity
import content.ActivityCompose
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import runtime.ComposableLambda

/**
 * The unlock screen (UnlockContentLambda's third body): the device's own lock screen or the PIN,
 * then the pause choices, each of which pauses the protection and closes the screen.
 */
class UnlockActivity : BaseActivity() {
    /** What the screen shows now. */
    @JvmField
    val uiState: MutableState<UnlockUiState> = mutableStateOf(UnlockUiState())

    private val scope = MainScope()
    private var confirmation: CompletableDeferred<Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = ConfigStore(this)
        ActivityCompose.setContent(this, ComposableLambda(-1352512164, UnlockContentLambda(2, this, config), true))
        scope.launch { UnlockPromptRoutine(this@UnlockActivity).run() }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    fun showScreen(screen: UnlockScreen) {
        uiState.value = uiState.value.copy(screen = screen)
    }

    /**
     * Asks for the device's own lock-screen credential; false when the device has none or it is
     * not given (the PIN is asked then).
     */
    suspend fun confirmCredential(title: String): Boolean {
        val keyguard = getSystemService(KeyguardManager::class.java)
        if (keyguard == null || !keyguard.isDeviceSecure) return false
        @Suppress("DEPRECATION")
        val intent = keyguard.createConfirmDeviceCredentialIntent(title, null) ?: return false
        val answer = CompletableDeferred<Boolean>()
        confirmation = answer
        @Suppress("DEPRECATION")
        startActivityForResult(intent, CONFIRM_REQUEST)
        return answer.await()
    }

    @Deprecated("The platform's result callback")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CONFIRM_REQUEST) confirmation?.complete(resultCode == RESULT_OK)
    }

    companion object {
        private const val CONFIRM_REQUEST = 7

        /**
         * Checks [code] as the PIN under the lockout rules: a correct one leads to the pause
         * choices; a wrong one (or any while locked out) to none.
         */
        @JvmStatic
        suspend fun verifyCode(activity: UnlockActivity, configStore: ConfigStore, code: String): UnlockScreen? {
            val result = withContext(Dispatchers.IO) {
                VerifyPinContinuation(configStore, System.currentTimeMillis(), code, null).invokeSuspend(Unit)
            }
            return if (result == ChatParticipant.OK) UnlockScreen.PauseChoices else null
        }
    }
}
