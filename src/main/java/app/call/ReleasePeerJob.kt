/*
 * Suspending step that asks the manager to create an offer for one key.
 */
package app.call

internal class ReleasePeerJob(private val manager: CallManager, private val key: String) {
    suspend fun run() {
        manager.createOfferFor(key)
    }
}
