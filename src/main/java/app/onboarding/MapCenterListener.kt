/*
 * Responds to a map center request by reading the MapView's current center as a GeoPoint and
 * passing its latitude and then its longitude to the function stored in parsed.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import mapevents.MapEventListener
import mapinput.MapEvent
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

// Passes the current map center to the callback held in parsed.
class MapCenterListener(
    private val currentCredential: MapView,
    private val parsed: MutableState<Any?>,
) : MapEventListener {
    override fun onCenterRequested(event: MapEvent) {
        val mapCenter = currentCredential.getMapCenter() as GeoPoint
        (parsed.value as (Double, Double) -> Unit).invoke(mapCenter.latitude, mapCenter.longitude)
    }
}
