package app.api

/**
 * Why ChatSocketClient reports its socket closed to ChatRepository.onClosed: the credential was
 * refused (close code 4401 or 4403), the client was shut down, or the connection was lost (a
 * reconnect follows).
 */
enum class DisconnectReason { AUTH, SHUTDOWN, TRANSPORT }
