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
    /** The activity log's reload each time its screen resumes (TransitionEventUi), as the grants step's [UsageStatsHelper.ObserveRefresh]. */
    @JvmStatic
    @Composable
    fun handleBack(reload: () -> Unit) = UsageStatsHelper.ObserveRefresh(reload)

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

    /**
     * verifyCode's answer to a refused session (401): signs out as the other family handlers do
     * (the token dropped, the family setup back at sign-in); the root screen then shows the sign-in.
     * The screen states it is handed need no change once the session is gone.
     */
    @Suppress("UNUSED_PARAMETER")
    fun launchSync(
        familyStore: FamilyStore, config: ConfigStore, scope: kotlinx.coroutines.CoroutineScope,
        stateN: MutableState<*>, stateO: MutableState<*>, tokenState: MutableState<String>, stateP: MutableState<*>,
        stateQ: MutableState<*>, stateR: MutableState<*>, stateS: MutableState<*>, messageState: MutableState<String>,
    ) {
        familyStore.saveToken(null)
        config.markFamilySetupSignedIn()
    }

    /** The text of a sign-in outcome for [context] (see getErrorMessage). */
    @JvmStatic
    fun loginMessage(context: Context, outcome: Any?): String = getErrorMessage(context, outcome, R.string.login_failed)

    /**
     * Reloads child [scrollEpoch]'s pending time requests (fetchPendingTimeRequests) with the
     * organizer's session token [onChanged], after a decision or for the list's first load and retry
     * (ChatSendTask, ActionTask, RetryTask): [failedAction] is on while it loads,
     * [requestListTransition] gets the requests and [parsed] the day's bonus minutes,
     * [currentCredential] says whether the load failed; a refused token (401) signs out as a
     * refused decision does (the session dropped, [appType] set).
     */
    suspend fun runAction(
        onChanged: String,
        scrollEpoch: Int,
        failedAction: MutableState<Any?>,
        requestListTransition: MutableState<Any?>,
        currentCredential: MutableState<Any?>,
        parsed: MutableState<Any?>,
        appType: MutableState<Any?>,
        initialKey: FamilyStore,
        callback: ConfigStore,
    ) {
        failedAction.value = true
        var refused = false
        val list = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { app.api.fetchPendingTimeRequests(onChanged, scrollEpoch) { refused = true } }
        if (refused) {
            initialKey.saveToken(null)
            callback.markFamilySetupSignedIn()
            appType.value = true
        } else if (list != null) {
            requestListTransition.value = list.requests
            parsed.value = list.bonusMinutes
        }
        currentCredential.value = list == null
        failedAction.value = false
    }

    /** [json] with [key] set to a JSON array of [values] (sorted, so the same set writes the same text). */
    @JvmStatic
    fun replaceJsonArray(json: String, key: String, values: Set<*>): String {
        val obj = org.json.JSONObject(json)
        obj.put(key, org.json.JSONArray(values.map { it.toString() }.sorted()))
        return obj.toString()
    }
}
