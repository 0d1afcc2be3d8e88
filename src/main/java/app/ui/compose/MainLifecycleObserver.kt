package app.ui.compose

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.chat.ChatRepository
import app.chat.ConfigStore
import app.setup.ShieldViewModel

/**
 * MainActivity's lifecycle: once onboarding is complete the chat is connected while the activity
 * is started, and the protection state is read again on every resume (grants change in the
 * system's settings while the app is away).
 */
class MainLifecycleObserver(
    private val repository: ChatRepository,
    private val activity: Activity,
    private val viewModel: ShieldViewModel,
    private val config: ConfigStore,
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        if (config.prefs.getBoolean("onboarding_complete", false)) {
            repository.connect()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        viewModel.refresh()
    }
}
