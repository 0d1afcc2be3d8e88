package app.onboarding

import org.dalvenex.app.core.HistoryPaging

/** Parse the seed cursor, reset the paging state, then load pages. */
internal suspend fun historyLoadJob(
    seedCursorState: androidx.compose.runtime.MutableState<String?>,
    outState: androidx.compose.runtime.MutableState<HistoryPaging.State?>,
    key: String,
    sourceState: androidx.compose.runtime.State<Any?>,
) {
    // If the seed is null or cannot be parsed, the paging state is left untouched and no pages
    // load.
    parseCursorKey(seedCursorState.value)?.let { seed ->
        val first = HistoryPaging.State()
        // The state is reset before loading, so the pages build on an empty state.
        outState.value = first
        loadPages(key, outState, sourceState, seed)
    }
}
