/*
 * Pairs a before value with an id to mark a paging position.
 */
package org.dalvenex.app.core

data class HistoryCursor(
    val before: String,
    val beforeId: Int,
)
