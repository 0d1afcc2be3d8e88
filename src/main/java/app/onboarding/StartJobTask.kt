/*
 * Subscribes a ChatEventHandler, built from the serial, the repository and three state holders, to
 * the repository's event flow, so the handler receives each emitted event.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ChatRepository

// Collects repository events for the conversation; never returns normally.
suspend fun startJobTask(
    startDestination: ChatRepository,
    serial: String,
    failedAction: MutableState<Any?>,
    parsed: MutableState<Any?>,
    appType: MutableState<Any?>,
) {
    startDestination.eventFlowRef.collect(
        ChatEventHandler(
            serial,
            startDestination,
            failedAction as P.Y_2<*>,
            parsed as P.Y_2<*>,
            appType as P.Y_2<*>,
        ),
    )
}
