@file:JvmMultifileClass
@file:JvmName("ScheduleScreens")

package app.onboarding

import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import api.ApiResult
import api.Child
import api.ChildSettings
import api.PlaceSetting
import api.fetchChildSettings
import api.updateChildSettings
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.osmdroid.config.Configuration
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon
import storage.AccountStore
import storage.SessionStore

val DefaultMapCenter = GeoPoint(35.6812, 139.7671)

// Keeps unsaved edits across configuration changes
val EditedSettingsSaver: Saver<MutableState<ChildSettings?>, Any> = mapSaver(
    save = { state ->
        val settings = state.value
        if (settings == null) {
            // An empty map stands for null settings, and restore checks for emptiness to match.
            emptyMap()
        } else {
            mapOf(
                "homeLat" to settings.home.lat,
                "homeLng" to settings.home.lng,
                "homeRadius" to settings.home.radiusMeters,
                "schoolLat" to settings.school.lat,
                "schoolLng" to settings.school.lng,
                "schoolRadius" to settings.school.radiusMeters,
                "startTime" to settings.startTime,
                "endTime" to settings.endTime,
                "notifyArrive" to settings.notifyArrive,
                "notifyDepart" to settings.notifyDepart
            )
        }
    },
    restore = { map ->
        if (map.isEmpty()) {
            mutableStateOf(null)
        } else {
            mutableStateOf(
                ChildSettings(
                    home = PlaceSetting(
                        lat = map["homeLat"] as Double?,
                        lng = map["homeLng"] as Double?,
                        radiusMeters = map["homeRadius"] as Double
                    ),
                    school = PlaceSetting(
                        lat = map["schoolLat"] as Double?,
                        lng = map["schoolLng"] as Double?,
                        radiusMeters = map["schoolRadius"] as Double
                    ),
                    startTime = map["startTime"] as String?,
                    endTime = map["endTime"] as String?,
                    notifyArrive = map["notifyArrive"] as Boolean,
                    notifyDepart = map["notifyDepart"] as Boolean
                )
            )
        }
    }
)

@Composable
fun ChildSettingsScreen(child: Child, onBack: () -> Unit) {
    val context = LocalContext.current
    // Keyed on the context so the stores are rebuilt only when the context changes.
    val sessionStore = remember(context) { SessionStore(context) }
    val accountStore = remember(context) { AccountStore(context) }
    val scope = rememberCoroutineScope()
    val token = sessionStore.getToken()
    val loading = remember { mutableStateOf(true) }
    // Only the edits survive a configuration change. The saved copy is plain state and stays null
    // until the next load, so Save stays enabled for restored edits until the load refills it.
    val editedState = rememberSaveable(saver = EditedSettingsSaver) { mutableStateOf<ChildSettings?>(null) }
    val savedState = remember { mutableStateOf<ChildSettings?>(null) }
    val loadError = remember { mutableStateOf<String?>(null) }
    val saving = remember { mutableStateOf(false) }
    val saveError = remember { mutableStateOf<String?>(null) }
    val saveCount = remember { mutableIntStateOf(0) }
    val sessionExpired = remember { mutableStateOf(false) }

    // keepEdits is true so that edits restored by EditedSettingsSaver are not replaced by the
    // fetched values. The fetched values still become the saved copy.
    LaunchedEffect(Unit) {
        loadChildSettings(
            token = token,
            child = child,
            loading = loading,
            loadError = loadError,
            edited = editedState,
            saved = savedState,
            sessionExpired = sessionExpired,
            sessionStore = sessionStore,
            accountStore = accountStore,
            keepEdits = true
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        TextButton(onClick = onBack) { Text(text = "Back") }
        Text(
            text = stringResource(2131755649),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.headlineSmall
        )
        Text(
            text = child.name,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium
        )

        // The expired check must come first. Unauthorized also clears the stored token, and the
        // expired message should win over the no-token message.
        if (sessionExpired.value) {
            Text(text = stringResource(2131755744), color = MaterialTheme.colorScheme.error)
        } else if (token == null) {
            Text(text = stringResource(2131755184))
        } else if (loading.value) {
            CircularProgressIndicator()
        } else {
            val settings = editedState.value
            if (settings == null) {
                Text(text = stringResource(2131755721), color = MaterialTheme.colorScheme.error)
                val error = loadError.value
                if (error != null) {
                    Text(text = error, style = MaterialTheme.typography.bodySmall)
                }
                TextButton(
                    onClick = {
                        scope.launch {
                            // Only reachable while there are no edits, so replacing them with the
                            // fetched values loses nothing.
                            loadChildSettings(
                                token = token,
                                child = child,
                                loading = loading,
                                loadError = loadError,
                                edited = editedState,
                                saved = savedState,
                                sessionExpired = sessionExpired,
                                sessionStore = sessionStore,
                                accountStore = accountStore,
                                keepEdits = false
                            )
                        }
                    }
                ) {
                    Text(text = "Retry")
                }
            } else {
                // Here the form runs on fallback or kept values, so the load error is shown muted
                // instead of as an error.
                val error = loadError.value
                if (error != null) {
                    Text(
                        text = error,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                val lastLocation = child.lastLocation
                PlaceCard(
                    title = stringResource(2131755645),
                    place = settings.home,
                    lastLat = lastLocation?.lat,
                    lastLng = lastLocation?.lng,
                    otherPlace = settings.school,
                    onChange = { editedState.value = settings.copy(home = it) }
                )
                PlaceCard(
                    title = stringResource(2131755647),
                    place = settings.school,
                    lastLat = lastLocation?.lat,
                    lastLng = lastLocation?.lng,
                    otherPlace = settings.home,
                    onChange = { editedState.value = settings.copy(school = it) }
                )

                Text(
                    text = stringResource(2131755733),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = stringResource(2131755732),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                TimeRow(
                    label = stringResource(2131755730),
                    time = settings.startTime,
                    onChange = { editedState.value = settings.copy(startTime = it) }
                )
                TimeRow(
                    label = stringResource(2131755731),
                    time = settings.endTime,
                    onChange = { editedState.value = settings.copy(endTime = it) }
                )

                Text(
                    text = stringResource(2131755638),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                SwitchRow(
                    label = stringResource(2131755582, child.name),
                    checked = settings.notifyArrive,
                    onCheckedChange = { editedState.value = settings.copy(notifyArrive = it) }
                )
                SwitchRow(
                    label = stringResource(2131755583, child.name),
                    checked = settings.notifyDepart,
                    onCheckedChange = { editedState.value = settings.copy(notifyDepart = it) }
                )

                val events = child.recentEvents
                if (events.isNotEmpty()) {
                    Text(
                        text = stringResource(2131755671),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // Shows at most the first five events in list order.
                    for (event in events.take(5)) {
                        val label = when (event.place to event.type) {
                            "home" to "arrive" -> stringResource(2131755639, child.name)
                            "home" to "depart" -> stringResource(2131755642, child.name)
                            "school" to "arrive" -> stringResource(2131755640, child.name)
                            "school" to "depart" -> stringResource(2131755643, child.name)
                            else -> stringResource(2131755641, child.name)
                        }
                        Text(
                            text = label + " \u00b7 " + event.time.take(16).replace('T', ' '),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }

                val saveFailure = saveError.value
                if (saveFailure != null) {
                    Text(
                        text = stringResource(2131755721) + "\n" + saveFailure,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // This compares the edits with the last saved or loaded settings using equals.
                // While the saved copy is null, for example after a failed load, any shown
                // settings differ from it and Save stays enabled.
                val canSave = !saving.value && settings != savedState.value
                Button(
                    onClick = {
                        val toSave = editedState.value
                        if (token != null && toSave != null) {
                            scope.launch {
                                saving.value = true
                                saveError.value = null
                                // The network calls run on the IO dispatcher, off the main thread.
                                val result = withContext(Dispatchers.IO) {
                                    updateChildSettings(child.id, token, toSave)
                                }
                                when (result) {
                                    is ApiResult.Success -> {
                                        // Set both copies to the server's response so the form
                                        // shows what was stored, Save disables, and the saved
                                        // message appears.
                                        savedState.value = result.value
                                        editedState.value = result.value
                                        // The saved message needs at least one save in this
                                        // composition, so it stays hidden after a plain load.
                                        saveCount.intValue++
                                    }
                                    ApiResult.Unauthorized -> {
                                        // Unauthorized drops the token and the account, and the
                                        // expired branch then replaces the whole form.
                                        sessionStore.setToken(null)
                                        accountStore.clear()
                                        sessionExpired.value = true
                                    }
                                    is ApiResult.Failure -> saveError.value = result.message
                                }
                                // Reset on every outcome so Save can be pressed again.
                                saving.value = false
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = canSave
                ) {
                    Text(text = if (saving.value) "Saving\u2026" else "Save")
                }

                // Editing after a save makes the settings differ from the saved copy, which hides
                // this message.
                if (saveCount.intValue > 0 && settings == savedState.value) {
                    Text(
                        text = stringResource(2131755648),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

suspend fun loadChildSettings(
    token: String?,
    child: Child,
    loading: MutableState<Boolean>,
    loadError: MutableState<String?>,
    edited: MutableState<ChildSettings?>,
    saved: MutableState<ChildSettings?>,
    sessionExpired: MutableState<Boolean>,
    sessionStore: SessionStore,
    accountStore: AccountStore,
    keepEdits: Boolean
) {
    // Without a token nothing is fetched. Clearing loading lets the screen show the no-token
    // message instead of a spinner.
    if (token == null) {
        loading.value = false
        return
    }
    loading.value = true
    loadError.value = null
    val result = withContext(Dispatchers.IO) { fetchChildSettings(child.id, token) }
    when (result) {
        is ApiResult.Success -> {
            // Unsaved edits survive a reload only when asked to
            if (!keepEdits || edited.value == null) {
                edited.value = result.value
            }
            saved.value = result.value
            sessionExpired.value = false
        }
        ApiResult.Unauthorized -> {
            sessionStore.setToken(null)
            accountStore.clear()
            sessionExpired.value = true
        }
        is ApiResult.Failure -> {
            // On a failed load, fall back to the settings carried on the child, but only when
            // there are no edits, so the form stays usable. The error text is then shown above the
            // form.
            if (edited.value == null) {
                edited.value = child.settings
            }
            loadError.value = result.message
        }
    }
    // Reached for success, Unauthorized and failure alike, so the spinner never sticks.
    loading.value = false
}

@Composable
fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.semantics { contentDescription = label }
        )
    }
}

@Composable
fun MapPicker(
    latitude: Double,
    longitude: Double,
    radiusMeters: Double,
    recenterRequest: Int,
    onPick: (Double, Double) -> Unit
) {
    val context = LocalContext.current
    // Last recenter request applied to the map; -1 so the first update centers it
    val appliedRecenter = remember { mutableIntStateOf(-1) }
    val currentOnPick by rememberUpdatedState(onPick)
    // Created once with no keys, so the first coordinates set the initial center. Later centering
    // goes only through recenterRequest.
    val mapView = remember {
        // The osmdroid configuration is loaded before the MapView exists. The user agent is the
        // package name because tile servers expect an app-specific user agent.
        val configuration = Configuration.getInstance()
        configuration.load(
            context.applicationContext,
            context.applicationContext.getSharedPreferences("osmdroid", Context.MODE_PRIVATE)
        )
        configuration.userAgentValue = context.packageName
        MapView(context).apply {
            setTileSource(TileSourceFactory.MAPNIK)
            setMultiTouchControls(true)
            controller.setZoom(15.0)
            controller.setCenter(GeoPoint(latitude, longitude))
        }
    }

    // The pin sits in the middle of the map, so the picked point is the map center
    DisposableEffect(mapView) {
        val listener = object : MapListener {
            override fun onScroll(event: ScrollEvent?): Boolean {
                val center = mapView.mapCenter
                currentOnPick(center.latitude, center.longitude)
                return true
            }

            // Returns false and reports nothing, so zooming is not treated as a pick.
            override fun onZoom(event: ZoomEvent?): Boolean = false
        }
        mapView.addMapListener(listener)
        // Remove the listener and detach the map when it leaves the composition, so a disposed map
        // stops calling onPick.
        onDispose {
            mapView.removeMapListener(listener)
            mapView.onDetach()
        }
    }

    Box(modifier = Modifier.fillMaxWidth().height(200.dp)) {
        AndroidView(
            factory = { mapView },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                if (appliedRecenter.intValue != recenterRequest) {
                    appliedRecenter.intValue = recenterRequest
                    view.controller.setCenter(GeoPoint(latitude, longitude))
                }
                view.overlays.removeAll { it is Polygon }
                val circle = Polygon(view)
                circle.setPoints(Polygon.pointsAsCircle(GeoPoint(latitude, longitude), radiusMeters))
                view.overlays.add(circle)
                view.invalidate()
            }
        )
        // The pin is drawn over the map center, which is the point that scrolling reports.
        Text(
            text = "\ud83d\udccd",
            modifier = Modifier.align(Alignment.Center),
            style = MaterialTheme.typography.headlineMedium
        )
    }
}

@Composable
fun PlaceCard(
    title: String,
    place: PlaceSetting,
    lastLat: Double?,
    lastLng: Double?,
    otherPlace: PlaceSetting,
    onChange: (PlaceSetting) -> Unit
) {
    // Bumped to make the map jump back to the place's coordinates
    val recenterRequests = remember { mutableIntStateOf(0) }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(text = title, style = MaterialTheme.typography.titleMedium)
            // Centering order is this place, then the child's last location, then the other place,
            // then DefaultMapCenter. For example, a school without coordinates and no last
            // location centers on home.
            val centerLat = place.lat ?: lastLat ?: otherPlace.lat ?: DefaultMapCenter.latitude
            val centerLng = place.lng ?: lastLng ?: otherPlace.lng ?: DefaultMapCenter.longitude
            MapPicker(
                latitude = centerLat,
                longitude = centerLng,
                radiusMeters = place.radiusMeters,
                recenterRequest = recenterRequests.intValue,
                onPick = { lat, lng -> onChange(place.copy(lat = lat, lng = lng)) }
            )
            // Offered only when both coordinates of the last location are known.
            if (lastLat != null && lastLng != null) {
                TextButton(
                    onClick = {
                        onChange(place.copy(lat = lastLat, lng = lastLng))
                        recenterRequests.intValue++
                    }
                ) {
                    Text(text = "Use current location")
                }
            }
        }
    }
}

@Composable
fun TimeRow(label: String, time: String?, onChange: (String?) -> Unit) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        if (time != null) {
            // Clear is offered only when a time is set. Null means no time.
            TextButton(onClick = { onChange(null) }) { Text(text = "Clear") }
        }
        TextButton(
            onClick = {
                val (hour, minute) = parseTime(time) ?: (0 to 0)
                TimePickerDialog(
                    context,
                    { _, pickedHour, pickedMinute ->
                        onChange(String.format(Locale.US, "%02d:%02d", pickedHour, pickedMinute))
                    },
                    hour,
                    minute,
                    true
                ).show()
            }
        ) {
            Text(text = time ?: "--:--")
        }
    }
}

