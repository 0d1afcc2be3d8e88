package app.onboarding

/** Plain delegate. */
internal suspend fun simpleInvokeJob(innerInvoke: suspend () -> Unit) { innerInvoke() }
