package app.call

import org.dalvenex.app.core.ChatProtocol

/** Who hears the call signals that the chat socket relays (CallManager.onSignal). */
typealias SignalHandlerRef = (ChatProtocol.CallSignalData) -> Unit
