package app.onboarding

import java.util.concurrent.CancellationException

/**
 * Checks the entered PIN. A wrong PIN advances the lockout timer.
 */
internal suspend fun validateJob(
    validatePin: suspend (String) -> Boolean,
    startLogin: () -> Unit,
    lockTimer: LockCountdownTimer,
    pinState: androidx.compose.runtime.MutableState<String>,
    errorState: androidx.compose.runtime.MutableState<Int?>,
    loadingState: androidx.compose.runtime.MutableState<Boolean>,
) {
    try {
        val valid = validatePin(pinState.value)
        if (valid) {
            errorState.value = null
            startLogin.invoke()
        } else {
            // A wrong code counts toward the lockout; no error is shown while locked.
            lockTimer.tick()
            errorState.value = if (lockTimer.isLocked()) null else 2131755868
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it is not reported as a wrong PIN.
        throw e
    } catch (e: Exception) {
        // Any other failure shows the wrong-PIN error without ticking the lockout.
        errorState.value = 2131755868
    } finally { // single clearing point for all outcomes, including cancellation
        pinState.value = ""
        loadingState.value = false
    }
}
