/*
 * Reloads the message list for the query from the given cursor through loadMessages, sharing the
 * loading, paging and error states with the caller.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ChatRepository
import org.dalvenex.app.core.HistoryPaging

class RefreshPagingRoutine(
    private val cursor: String,
    private val repository: ChatRepository,
    private val query: String,
    private val loadingState: MutableState<Boolean>,
    private val pagingData: MutableState<HistoryPaging.State>,
    private val errorState: MutableState<String?>
) {
    suspend fun run() {
        // This is the same call as in ClearPagingRoutine, but with a non-null cursor.
        loadMessages(
            repository,
            query,
            loadingState,
            pagingData,
            errorState,
            cursor
        )
    }
}
