package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import org.dalvenex.app.R
import app.api.AccountApi
import app.api.CheckError
import app.chat.ConfigStore
import app.chat.FamilyStore
import app.api.CheckFailure
import app.api.CheckUpToDate
import app.api.DeleteChildRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import q0.MathUtils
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

/**
 * This member's own sharing: [DeviceAdminCard] in a card, over the identity in the family store.
 * The account is read into the store on entry (the card shows once it is), and the card reads the
 * store again after each change its button makes.
 */
@Composable
fun OwnSharingCard() {
    val context = LocalContext.current
    val family = remember { FamilyStore(context) }
    val config = remember { ConfigStore(context) }
    val scope = rememberCoroutineScope()
    val jobScope = remember(scope) { object : V3.w_2 { override val coroutineContext = scope.coroutineContext } }
    val revision = remember { mutableIntStateOf(0) }
    val busy = remember { mutableStateOf(false) }
    val failed = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val onDone = remember { object : K3.a_2 { override fun a(): Any { revision.intValue++; return Unit } } }
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) { AccountApi.loadAccount(family.token) }?.let { MathUtils.applyMeResponse(family, it) }
        revision.intValue++
    }
    // Shown once the account has been read, so that the button acts on this member's membership.
    if (revision.intValue == 0) return
    val identity = family.identity
    val armed = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    val body = DeviceAdminCard(
        context, identity, identity.deviceId != null, armed, family, jobScope, config, onDone,
        busy as P.Y_2<*>, failed as P.Y_2<*>, error as P.Y_2<*>,
    )
    Card(Modifier.fillMaxWidth()) { body.e(z.s_2.a, currentComposer, 0) }
}
