/*
 * Closed set of sync results; only Apply carries data, an envelope and an optional etag.
 */
package org.dalvenex.app.core

sealed interface SyncOutcome {
    data class Apply(val envelope: PolicyEnvelope, val etag: String?) : SyncOutcome
    data object NotModified : SyncOutcome
    data object Rejected : SyncOutcome
    data object Unpaired : SyncOutcome
    data object TransportNoop : SyncOutcome
}
