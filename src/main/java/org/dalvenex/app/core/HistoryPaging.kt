package org.dalvenex.app.core

/**
 * The cursor-driven loop state for reloading a member's location history: reduce one page
 * result into the state, then apply the cursor-advance guard and the page cap.
 *
 * Semantics:
 *  - pages are requested until the page's `next` cursor is null (complete) or a guard stops it.
 *  - cursor-advance guard: if the page reports a `next` cursor EQUAL to the previous cursor,
 *    stop with [StopReason.CursorNotAdvancing] and keep the points loaded so far.
 *  - page cap: after [HistoryPaging.MAX_PAGES] pages, stop with [StopReason.PageCap].
 */
object HistoryPaging {

    /**
     * Example: a 200th page that still has a non-null, advancing next cursor stops with PageCap.
     */
    const val MAX_PAGES: Int = 200

    sealed interface Phase {
        object Idle : Phase
        object Loading : Phase
        object Complete : Phase
        data class Stopped(val reason: StopReason) : Phase
    }

    sealed interface StopReason {
        object PageCap : StopReason
        object CursorNotAdvancing : StopReason
        object BadCursor : StopReason
        object NotPermitted : StopReason
        object SharingPaused : StopReason
        data class Transport(val detail: String) : StopReason
        data class Failed(val detail: String) : StopReason
    }

    data class State(
        val points: List<LocationFix> = emptyList(),
        val cursor: HistoryCursor? = null,
        val phase: Phase = Phase.Idle,
        val pagesLoaded: Int = 0,
    )

    /**
     * One fetched page, already parsed into decoded points plus the next cursor (null = complete),
     * or the reason no page was delivered.
     */
    sealed interface PageResult {
        data class Page(val points: List<LocationFix>, val next: HistoryCursor?) : PageResult
        object NotPermitted : PageResult
        object SharingPaused : PageResult
        data class Transport(val detail: String) : PageResult
        object BadCursor : PageResult
        data class Failed(val detail: String) : PageResult
    }

    /** True iff the state machine wants another page right now. */
    fun shouldRequestNextPage(state: State): Boolean = when (state.phase) {
        // Idle counts as wanting a page, so the first request goes out with a null cursor.
        Phase.Idle, Phase.Loading -> true
        Phase.Complete, is Phase.Stopped -> false
    }

    /**
     * Fold one page result into the state, applying the cursor-advance guard and the page cap.
     * Pure.
     */
    fun reduce(state: State, result: PageResult): State = when (result) {
        is PageResult.Page -> {
            val loaded = state.pagesLoaded + 1
            // Points from a page that stops on a non-advancing cursor or the cap are still kept.
            val merged = state.points + result.points
            val next = result.next
            // Order matters: a null next wins first, so a final page that lands exactly on the cap
            // still ends as Complete, not PageCap.
            val phase = when {
                next == null -> Phase.Complete
                // Cursor did not advance: stop and deliver what we have rather than
                // re-request the same cursor.
                next == state.cursor -> Phase.Stopped(StopReason.CursorNotAdvancing)
                // Page cap: defensive bound on an unbounded walk.
                loaded >= MAX_PAGES -> Phase.Stopped(StopReason.PageCap)
                else -> Phase.Loading
            }
            State(points = merged, cursor = next, phase = phase, pagesLoaded = loaded)
        }
        // Failure results change only the phase; points, cursor and pagesLoaded stay as they were.
        PageResult.NotPermitted -> state.copy(phase = Phase.Stopped(StopReason.NotPermitted))
        PageResult.SharingPaused -> state.copy(phase = Phase.Stopped(StopReason.SharingPaused))
        PageResult.BadCursor -> state.copy(phase = Phase.Stopped(StopReason.BadCursor))
        is PageResult.Transport -> state.copy(phase = Phase.Stopped(StopReason.Transport(result.detail)))
        is PageResult.Failed -> state.copy(phase = Phase.Stopped(StopReason.Failed(result.detail)))
    }
}
