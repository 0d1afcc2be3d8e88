/*
 * Refreshes one child's onboarding state by handing the caller's step, authorization, version and
 * request holders plus both stores to refreshChildData, with service restart turned off.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ConfigStore
import app.chat.FamilyStore

private suspend fun activate(
    packageName: String,
    childAccountId: Int,
    step1: MutableState<EmergencyAccessStep?>,
    step2: MutableState<EmergencyAccessStep?>,
    step3: MutableState<EmergencyAccessStep?>,
    step1Authorized: MutableState<Boolean>,
    step2Authorized: MutableState<Boolean>,
    step3Authorized: MutableState<Boolean>,
    configVersion: MutableState<Int>,
    requestClosed: MutableState<Boolean>,
    chatStore: FamilyStore,
    configStore: ConfigStore,
) {
    // Every argument is forwarded unchanged. restartServices = false is the only value this
    // wrapper fixes itself rather than passing on.
    refreshChildData(packageName, childAccountId, step1, step2, step3, step1Authorized, step2Authorized, step3Authorized, configVersion, requestClosed, chatStore, configStore, restartServices = false)
}
