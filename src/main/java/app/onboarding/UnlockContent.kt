/*
 * Composes the unlock flow as three steps held in local state and switched by a when: PIN entry
 * with a lockout countdown, a recovery-code PIN reset, and the pause choices. The checks and pause
 * actions come in as callbacks, while the step changes, the countdown loop and the messages are
 * handled here. A notice set after a reset is carried back to the PIN step.
 */
package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.chat.ConfigStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.dalvenex.app.R

/**
 * The unlock screen: the PIN (checked by [onSubmit] under the lockout rules, with the wait counted
 * down while locked out, ValidateJob and LockCountdownTimer), a PIN reset with a recovery code
 * (RecoveryCodeReset), and the pause choices once the PIN is given: 15 minutes (until
 * [shortPauseEnd]; used up after three bypasses in a row, [limitReached]), until [windowEnd], and
 * for every role but a child until resumed ([showExtras]).
 */
@Composable
internal fun UnlockContent(
    state: UnlockUiState,
    onSubmit: suspend (String) -> UnlockScreen?,
    lockRemainingMs: () -> Any?,
    onPauseShort: () -> Any?,
    onPauseUntilEnd: () -> Any?,
    onPauseIndefinitely: () -> Any?,
    shortPauseEnd: String,
    windowEnd: String,
    limitReached: Boolean,
    bypassCount: Int,
    showExtras: Boolean,
) {
    // Keyed on state.screen, so a new screen from the caller restarts the flow there, while steps
    // chosen inside survive recomposition.
    var screen by remember(state.screen) { mutableStateOf(state.screen) }
    // Kept above the when so it outlasts step changes: a reset sets it, the PIN step shows it, and
    // a submit clears it.
    var notice by remember { mutableStateOf<Int?>(null) }
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        when (screen) {
            UnlockScreen.PinEntry -> {
                // Remembered inside this branch, so leaving the PIN step drops the typed PIN, the
                // error, the loading flag and the timer, and coming back starts fresh.
                val pin = remember { mutableStateOf("") }
                val error = remember { mutableStateOf<Int?>(null) }
                val loading = remember { mutableStateOf(false) }
                val timer = remember { LockCountdownTimer(lockRemainingMs) }
                // Reading intValue here recomposes the step whenever the countdown changes.
                val seconds = timer.secondsCounter.intValue
                // Keyed on seconds, so each new count relaunches the effect. While the count is
                // positive it waits a second and ticks; a tick that changes the count starts the
                // next round, and at 0 the loop stops.
                LaunchedEffect(seconds) {
                    if (seconds > 0) {
                        delay(1000)
                        timer.tick()
                    }
                }
                Text(stringResource(R.string.unlock_pin_title), style = MaterialTheme.typography.titleLarge)
                notice?.let { Text(stringResource(it)) }
                // The remaining seconds go into the lockout text; the button below stays disabled
                // until they reach 0, and also while a check runs.
                if (seconds > 0) Text(stringResource(R.string.unlock_locked, seconds), color = MaterialTheme.colorScheme.error)
                PinField(pin, R.string.unlock_pin_label)
                error.value?.let { Text(stringResource(it), color = MaterialTheme.colorScheme.error) }
                Button(
                    onClick = {
                        loading.value = true
                        notice = null
                        scope.launch {
                            // Starts as PauseChoices, but the check lambda overwrites it with the
                            // screen onSubmit returns and reports success only when that result is
                            // non-null; the second lambda then moves to it.
                            var next = UnlockScreen.PauseChoices
                            validateJob({ code -> onSubmit(code)?.also { next = it } != null }, { screen = next }, timer, pin, error, loading)
                        }
                    },
                    enabled = !loading.value && seconds == 0,
                ) { Text(stringResource(R.string.unlock_button)) }
                TextButton(onClick = { screen = UnlockScreen.Recovery }) { Text(stringResource(R.string.unlock_forgot_pin)) }
            }
            UnlockScreen.Recovery -> {
                RecoveryResetForm {
                    // Set before switching back, so the PIN step shows that the PIN was reset.
                    notice = R.string.unlock_pin_was_reset
                    screen = UnlockScreen.PinEntry
                }
                // Going back without a reset leaves any earlier notice in place.
                TextButton(onClick = { screen = UnlockScreen.PinEntry }) { Text(stringResource(R.string.unlock_back)) }
            }
            UnlockScreen.PauseChoices -> {
                Text(stringResource(R.string.unlock_pause_title), style = MaterialTheme.typography.titleLarge)
                // At the bypass limit the count is shown and the short-pause button below is
                // disabled; the other choices stay available.
                if (limitReached) Text(stringResource(R.string.unlock_bypass_limit, bypassCount))
                Button(onClick = { onPauseShort() }, enabled = !limitReached) { Text(stringResource(R.string.unlock_pause_short, shortPauseEnd)) }
                Button(onClick = { onPauseUntilEnd() }) { Text(stringResource(R.string.unlock_pause_until, windowEnd)) }
                // The indefinite pause appears only when showExtras is true.
                if (showExtras) Button(onClick = { onPauseIndefinitely() }) { Text(stringResource(R.string.unlock_pause_indefinitely)) }
            }
        }
    }
}

/**
 * A forgotten PIN replaced with one of the recovery codes (RecoveryCodeReset): the code, the new
 * PIN and its confirmation; [onDone] once it is reset, the reason otherwise.
 */
@Composable
internal fun RecoveryResetForm(onDone: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val code = remember { mutableStateOf("") }
    val newPin = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    // Holds the resource id of the last failure text; null shows nothing.
    var message by remember { mutableStateOf<Int?>(null) }
    Text(stringResource(R.string.unlock_reset_title), style = MaterialTheme.typography.titleLarge)
    OutlinedTextField(code.value, { code.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.unlock_recovery_code)) }, singleLine = true)
    PinField(newPin, R.string.unlock_new_pin)
    PinField(confirm, R.string.unlock_new_pin_confirm)
    message?.let { Text(stringResource(it), color = MaterialTheme.colorScheme.error) }
    Button(onClick = {
        scope.launch {
            // Built anew on each tap with a fresh ConfigStore, reading the three field states
            // directly.
            val reset = RecoveryCodeReset(ConfigStore(context), code as P.Y_2<*>, newPin as P.Y_2<*>, confirm as P.Y_2<*>, null)
            // Runs on the IO dispatcher. A null result means the PIN was reset and goes to onDone;
            // any other value is a string resource shown as the reason.
            val result = withContext(Dispatchers.IO) { reset.p(Unit) } as Int?
            if (result == null) onDone() else message = result
        }
    }) { Text(stringResource(R.string.unlock_reset_button)) }
}

/** A four-digit PIN field: the digits show as dots. */
@Composable
private fun PinField(value: MutableState<String>, label: Int) {
    // Shared by both forms: the text is stored as typed and shown masked, with a numeric-password
    // keyboard.
    OutlinedTextField(
        value.value,
        { value.value = it },
        Modifier.fillMaxWidth(),
        label = { Text(stringResource(label)) },
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
    )
}
