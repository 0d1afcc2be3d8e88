package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import org.dalvenex.app.R
import app.api.CheckError
import app.api.CheckFailure
import app.api.CheckUpToDate
import app.api.DeleteChildRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.SecretStore
import session.SessionStore

/** Whose location trail is open on the family screen: a member's (by membership id) or a child's. */
sealed interface TrailTarget
data class MembershipTrail(val id: Int) : TrailTarget
data class ChildTrail(val id: Int) : TrailTarget

/**
 * One child of the organizer, opened from its card: its name, its places ([ChildSettingsScreen])
 * and its deletion. A deleted child goes back to the list (which reloads); a 401 signs out; any
 * other failure is shown.
 */
@Composable
fun ChildDetailScreen(token: String, childId: Int, name: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val places = remember { mutableStateOf(false) }
    if (places.value) {
        ChildSettingsScreen(api.Child(childId, name)) { places.value = false }
        return
    }
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(name, style = MaterialTheme.typography.headlineSmall)
        Button(onClick = { places.value = true }) { Text(context.getString(R.string.places_title)) }
        Button(enabled = !busy.value, onClick = {
            busy.value = true
            scope.launch {
                when (val result = withContext(Dispatchers.IO) { DeleteChildRequest(childId, token) }) {
                    CheckUpToDate -> onBack()
                    is CheckFailure -> {
                        SessionStore(context).setSession(null)
                        SecretStore(context).clear()
                    }
                    is CheckError -> error.value = result.message
                }
                busy.value = false
            }
        }) { Text(context.getString(R.string.delete_child)) }
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        TextButton(onClick = onBack) { Text(context.getString(R.string.back)) }
    }
}
