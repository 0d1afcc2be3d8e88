/*
 * Loads the message list for the query through loadMessages with a null cursor, writing progress,
 * paged data and errors into the caller's Compose states.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ChatRepository
import org.dalvenex.app.core.HistoryPaging

class ClearPagingRoutine(
    private val repository: ChatRepository,
    private val query: String,
    private val loadingState: MutableState<Boolean>,
    private val pagingData: MutableState<HistoryPaging.State>,
    private val errorState: MutableState<String?>
) {
    suspend fun run() {
        // The null cursor is the only thing that sets this call apart from RefreshPagingRoutine.
        loadMessages(
            repository,
            query,
            loadingState,
            pagingData,
            errorState,
            cursor = null
        )
    }
}
