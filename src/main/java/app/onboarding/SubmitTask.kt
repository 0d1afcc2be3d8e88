/*
 * Sends the two current field values to a submission function, stores the returned code, and on
 * success resets the form and shows a short toast.
 */
package app.onboarding

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

// A null result means the submission went through.
suspend fun submitTask(
    initialKey: suspend (String, String) -> Int?,
    currentCredential: Context,
    onChanged: MutableState<Any?>,
    requestListTransition: MutableState<Any?>,
    exceptionMessage: MutableState<Any?>,
    submitting: MutableState<Any?>,
    createdAccounts: MutableState<Any?>,
) {
    val code = initialKey.invoke(onChanged.value as String, requestListTransition.value as String)
    exceptionMessage.value = code
    submitting.value = false
    // Both inputs are cleared and createdAccounts is set to true only for a null code, while
    // submitting is reset in both cases.
    if (exceptionMessage.value == null) {
        onChanged.value = ""
        requestListTransition.value = ""
        createdAccounts.value = true
        Toast.makeText(
            currentCredential,
            currentCredential.getString(2131755630),
            Toast.LENGTH_SHORT,
        ).show()
    }
}
