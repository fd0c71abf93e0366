/*
 * One sampled trip point: a Firestore GeoPoint, speed, time text and an integer whose bits mark
 * the events seen there.
 */
package app.settings.mapping

import com.google.firebase.firestore.GeoPoint

data class TripPoint(
    val geoPoint: GeoPoint? = null,
    val speed: Float? = null,
    val time: String? = null,
    val flags: Int? = 0
) {
    // Bit flags for the events recorded at this point
    companion object{
        /**
         * Each flag is a distinct power of two, so flags combine: OR-ing distraction 2 and
         * speeding 4 gives 6.
         */
        const val FLAG_DISTRACTION = 2
        const val FLAG_SPEEDING = 4
        const val FLAG_FCW = 8
        const val FLAG_BRAKING = 16
        const val FLAG_CORNERING = 32
        const val FLAG_ACCELERATION = 64
    }
}
