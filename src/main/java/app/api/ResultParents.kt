package app.api

// Parents of Java result classes in this package whose calls come with later issues (children,
// policy editing, pairing, chat). Each lists the Java variants that extend or implement it.

/** ChildrenOk, ChildrenFailure. */
interface ResultMarker

/** PolicyOk, PolicyFailure. */
interface PolicyResult

/** RegistrationSuccess, RegistrationTransportError: redeeming a pairing code. */
interface SuspendApi

/** CodedSyncError, TransportSyncError: the failures of a chat call ([Outcome]). */
interface ApiResult2 : Outcome<Nothing>

/** FailedOutcome, TransportFailure2. */
abstract class ChatFailure

/** ErrorOutcome. */
abstract class ErrorResult2

/** PairingError. */
abstract class PairingErrorResult

/** ProtocolFailure. */
abstract class ProtocolResult
