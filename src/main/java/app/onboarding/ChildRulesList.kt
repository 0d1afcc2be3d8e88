package app.onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.api.ChildDeviceEntry
import app.api.ChildSummary
import app.api.fetchChildDevices
import app.chat.FamilyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The organizer's way into a child's rules: one button per child ("Rules: <name>"), which opens
 * [ScheduleScreen] for that child with its paired devices, in place of the [dashboard] shown above
 * the buttons; Back on the editor comes back here.
 * Shows no button while the children load or when they can't be read.
 */
@Composable
fun ChildRulesList(familyStore: FamilyStore, dashboard: @Composable () -> Unit = {}) {
    val token = familyStore.token
    if (token == null) {
        dashboard()
        return
    }
    // The children as the family screen (the dashboard) loads them, at its start and on its Refresh.
    val loaded by remote.ChildApi.loaded.collectAsState()
    val children = loaded?.takeIf { it.first == token }?.second.orEmpty()
    var open by remember { mutableStateOf<ChildSummary?>(null) }
    var devices by remember { mutableStateOf<List<ChildDeviceEntry>>(emptyList()) }
    val child = open
    if (child != null) {
        LaunchedEffect(child.id) { devices = withContext(Dispatchers.IO) { fetchChildDevices(child.id, token) } }
        ScheduleScreen(child.id, child.name, devices, onBack = { open = null }, onSave = { open = null })
        return
    }
    dashboard()
    Column {
        children.forEach { c -> Button(onClick = { devices = emptyList(); open = c }) { Text("Rules: " + c.name) } }
    }
}
