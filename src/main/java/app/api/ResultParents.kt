package app.api

// Parents of Java result classes in this package whose calls come with later issues (children,
// policy editing, pairing, chat). Each lists the Java variants that extend or implement it.

/** ChildrenOk, ChildrenFailure. */
interface ResultMarker

/**
 * PolicyOk, PolicyFailure (the device's sync); Loaded, Unauthorized, Failed (the organizer's read
 * and save of a child's policy, app.api.PolicyApi).
 */
interface PolicyResult {
    class Loaded(val response: ChildPolicyResponse) : PolicyResult

    object Unauthorized : PolicyResult

    class Failed(val message: String) : PolicyResult
}

/** RegistrationSuccess, RegistrationTransportError: redeeming a pairing code. */
interface SuspendApi

/** CodedSyncError, TransportSyncError: the failures of a chat call ([Outcome]). */
interface ApiResult2 : Outcome<Nothing>

/** FailedOutcome, ChatTransportFailure. */
abstract class ChatFailure

/** ErrorOutcome. */
abstract class ErrorResult2

/** PairingError. */
abstract class PairingErrorResult

/** ProtocolFailure. */
abstract class ProtocolResult
