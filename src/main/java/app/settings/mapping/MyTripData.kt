package app.settings.mapping

import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * All fields may be null; durations and counts default to 0, but date, score and tripData default
 * to null.
 */
data class MyTripData (
    val date : String? = null,
    val score : Int? = null,
    val tripData : List<TripPoint>? = null,
    val tripInMillis : Long? = 0,
    val startMillis : Long? = 0,
    val distractionsMillis : Long? = 0,
    val speedingMillis : Long? = 0,
    val safeMillis : Long? = 0,
    val brakingsCount : Int? = 0,
    val brakingMillis : Long? = 0,
    val corneringsCount : Int? = 0,
    val corneringMillis : Long? = 0,
    val accelerationsCount : Int? = 0,
    val accelerationMillis : Long? = 0,
    val fcwCount : Int? = 0,
    var speedPlusDistr : Long? = 0,
) {
    // Shown on the trips list: the signed-in user's name and the native ad placed on this row
    var userName: String? = null
    var nativeAd: UnifiedNativeAd? = null
}
