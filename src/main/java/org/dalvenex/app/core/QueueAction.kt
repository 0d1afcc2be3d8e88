/*
 * Closed set of outcomes: keep, commit a count, or discard the queue.
 */
package org.dalvenex.app.core

sealed class QueueAction {
    object Keep : QueueAction()
    data class Commit(val count: Int) : QueueAction()
    object DiscardQueue : QueueAction()
}
