package app.onboarding

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import app.api.AccountApi
import app.api.TokenOk
import app.chat.ConfigStore
import app.chat.FamilyStore
import app.functions.OneArgFunction
import org.dalvenex.app.R

/**
 * Helpers of the authentication screens that R8 merged into one class: the password field the sign-in
 * screens draw (render), and the sign-in request of the older sign-in form (submitLogin).
 */
object ActionRunnerAlt {
    /** Whether the app may read the location in the background too (its own grant from API 29). */
    @JvmStatic
    fun isBackgroundAllowed(context: Context): Boolean =
        context.checkSelfPermission(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED

    /** A password field labelled with [labelRes]: the text shows as dots, every edit goes to [onChange]. */
    @JvmStatic
    @Composable
    fun render(value: String, onChange: OneArgFunction, labelRes: Int, modifier: Modifier? = null) {
        OutlinedTextField(
            value = value,
            onValueChange = { onChange.invoke(it) },
            modifier = modifier ?: Modifier.fillMaxWidth(),
            label = { Text(stringResource(labelRes)) },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
        )
    }

    /**
     * Signs in with the e-mail and password (POST /api/auth/login): a session is kept
     * ([resultState] gets its token) and the family setup counts as signed in; otherwise [errorState]
     * is set and [messageState] says why. [loadingState] is on while the request runs.
     */
    suspend fun submitLogin(
        sessionStore: FamilyStore,
        emailState: MutableState<String>,
        passwordState: MutableState<String>,
        rememberState: MutableState<Boolean>,
        loadingState: MutableState<Boolean>,
        errorState: MutableState<Boolean>,
        resultState: MutableState<String?>,
        messageState: MutableState<String?>,
        config: ConfigStore,
    ) {
        loadingState.value = true
        errorState.value = false
        messageState.value = null
        try {
            val outcome = AccountApi.login(emailState.value.trim(), passwordState.value, getDeviceName(),
                sessionStore.getIdentity().deviceId, null)
            if (outcome is TokenOk) {
                sessionStore.saveToken(outcome.token)
                config.markFamilySetupSignedIn()
                resultState.value = outcome.token
                if (!rememberState.value) passwordState.value = ""
            } else {
                errorState.value = true
                messageState.value = outcome.toString()
            }
        } finally {
            loadingState.value = false
        }
    }

    /** The text of a sign-in outcome for [context] (see getErrorMessage). */
    @JvmStatic
    fun loginMessage(context: Context, outcome: Any?): String = getErrorMessage(context, outcome, R.string.login_failed)

    /** [json] with [key] set to a JSON array of [values] (sorted, so the same set writes the same text). */
    @JvmStatic
    fun replaceJsonArray(json: String, key: String, values: Set<*>): String {
        val obj = org.json.JSONObject(json)
        obj.put(key, org.json.JSONArray(values.map { it.toString() }.sorted()))
        return obj.toString()
    }
}
