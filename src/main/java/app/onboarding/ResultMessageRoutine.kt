/*
 * Checks the PIN typed into inputState against the config store and reports the result through the
 * caller's states.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ConfigStore
import app.chat.ChatParticipant
import app.chat.verifyPin
import org.dalvenex.app.R

class ResultMessageRoutine(
    private val configStore: ConfigStore,
    private val inputState: MutableState<String>,
    private val clearedState: MutableState<Boolean>,
    private val messageState: MutableState<Int?>
) {
    suspend fun run() {
        val pin = inputState.value
        when (configStore.verifyPin(pin)) {
            // A match sets the cleared flag and empties the input, and leaves messageState
            // unchanged.
            ChatParticipant.OK -> {
                clearedState.value = true
                inputState.value = ""
            }
            // Failures only set a string resource id, so the typed PIN stays in the field.
            ChatParticipant.LOCKED -> messageState.value = R.string.lock_too_many_recovery
            ChatParticipant.FAIL -> messageState.value = R.string.pin_does_not_match
        }
    }
}
