/*
 * Suspending step that forwards the key and second string to the manager's applyRemoteOffer.
 */
package app.call

internal class ReleasePeerByKeyJob(private val manager: CallManager, private val key: String, private val second: String) {
    suspend fun run() {
        manager.applyRemoteOffer(key, second)
    }
}
