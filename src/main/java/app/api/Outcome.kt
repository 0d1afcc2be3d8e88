package app.api

/**
 * What a [ChatApi] call gives (ChatRepository reads the same family as `ApiResult` through an
 * import alias): [Success] with the value read, [Forbidden] (401, or a 403 without a code; the
 * repository calls it `Auth`, the chat screens `Unauthorized`), a refusal or failure with the
 * server's detail and code ([CodedSyncError], which `SyncError(...)` builds and the repository
 * reads as `Error`), or no reply at all ([TransportSyncError]).
 */
interface Outcome<out T> {
    typealias Success<T> = app.api.Success<T>
    typealias Forbidden = app.chat.model.Unauthorized
    typealias Auth = app.chat.model.Unauthorized
    typealias Error = CodedSyncError
    typealias TransportError = TransportSyncError

    companion object {
        /** The server refused or failed; [errorCode] is its `code` when it sent one. */
        fun SyncError(detail: String, errorCode: String? = null): CodedSyncError = CodedSyncError(detail, errorCode)
    }
}

/** A chat call that succeeded, with what it read ([data] is the name the chat screens use). */
data class Success<out T>(val value: T) : Outcome<T> {
    val data: T get() = value
}
