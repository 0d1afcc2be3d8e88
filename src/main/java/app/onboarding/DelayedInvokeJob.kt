/*
 * Runs the given suspend block at once, with no delay or error handling.
 */
package app.onboarding

/** Plain delegate. */
internal suspend fun delayedInvokeJob(innerInvoke: suspend () -> Unit) {
    innerInvoke()
}
