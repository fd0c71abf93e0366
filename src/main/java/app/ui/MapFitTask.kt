package app.ui

import app.settings.mapping.TripPoint
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/**
 * Zooms a trip row's map to fit the whole route, with the same margin as the details map.
 */
class MapFitTask(
    private val geoPoints: ArrayList<GeoPoint>,
    private val adapter: TripsAdapter,
    private val points: List<TripPoint>,
    private val mapView: MapView,
    private val score: Int?
) : Runnable {
    override fun run() {
        mapView.zoomToBoundingBox(BoundingBox.fromGeoPoints(geoPoints).increaseByScale(2.0f), false)
    }
}
