package app.onboarding

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.AccountApi
import app.api.StatusFailure
import app.api.StatusOk
import app.chat.FamilyStore
import app.functions.NoArgFunction
import app.functions.OneArgFunction
import kotlinx.coroutines.CoroutineScope
import org.dalvenex.app.R

/**
 * The multi-device choice after a first sign-in: 2 lets the account stay signed in on several
 * devices, 3 keeps it to this one (PATCH /api/auth/multi-device with the new session's token; the
 * sessions it signed out are counted in a toast). The session is then kept
 * (OtpAuthScreen.finishPendingAuthentication).
 */
class DeviceChoiceAction(
    private val onAuthenticated: NoArgFunction,
    private val familyStore: FamilyStore,
    private val pendingTokenState: MutableState<Any?>,
    private val signInState: MutableState<Any?>,
    private val busyState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val context: Context,
) : OneArgFunction {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any {
        val token = pendingTokenState.value as String? ?: return Unit
        val several = (value as Number).toInt() == 2
        runAuthRequest(scope, busyState, errorState) {
            when (val outcome = AccountApi.setMultiDevice(token, several)) {
                is StatusOk -> {
                    if (outcome.revoked > 0) {
                        Toast.makeText(context, context.resources.getQuantityString(R.plurals.sessions_signed_out, outcome.revoked, outcome.revoked),
                            Toast.LENGTH_LONG).show()
                    }
                    OtpAuthScreen.finishPendingAuthentication(familyStore, onAuthenticated,
                        pendingTokenState as app.runtime.MutableState<Any?>, signInState as app.runtime.MutableState<Any?>)
                    null
                }
                is StatusFailure -> context.getString(2131755743) + "\n" + outcome.detail
                else -> context.getString(R.string.error_session_refused)
            }
        }
        return Unit
    }
}
