package app.onboarding

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import app.ui.compose.TraceLog
import kotlinx.coroutines.launch
import org.dalvenex.app.core.OtpCode
import org.dalvenex.app.core.OtpLink

// The e-mailed code's field and its autofill, as the code screens draw them (OtpInputKt and
// ChatStateHelpers hand on to these).

/**
 * The code field: digits only, six at most. A verify or reset link of the same [purpose] that
 * reached the app (MainActivity posts it to TraceLog) fills the code in while it is fresh.
 */
@Composable
fun OtpCodeInput(
    value: String,
    onChange: (String) -> Unit,
    labelRes: Int,
    focus: FocusRequester?,
    purpose: OtpLink.Purpose,
    modifier: Modifier,
) {
    val link by TraceLog.events.collectAsState()
    LaunchedEffect(link) {
        val event = link
        if (event != null && event.payload.purpose == purpose && event.isFresh(System.currentTimeMillis()) &&
            event.payload.code != value
        ) {
            onChange(event.payload.code)
        }
    }
    OutlinedTextField(
        value = value,
        onValueChange = { onChange(OtpCode.INSTANCE.sanitize(it)) },
        modifier = if (focus != null) modifier.fillMaxWidth().focusRequester(focus) else modifier.fillMaxWidth(),
        label = { Text(stringResource(labelRes)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
    )
}

/**
 * While [active] (a code step shows) and the code is still empty, a complete code on the clipboard
 * is taken each time the screen resumes (readClipboardOtp).
 */
@Composable
fun OtpClipboardAutofill(active: Boolean, value: String, onCode: (String) -> Unit) {
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    val codeState = remember { mutableStateOf(value) }
    codeState.value = value
    val onFound = remember { mutableStateOf(onCode) }
    onFound.value = onCode
    OnResume {
        if (active) scope.launch { readClipboardOtp(clipboard, codeState, onFound) }
    }
}
