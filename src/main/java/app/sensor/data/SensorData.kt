/*
 * Defines the sensor reading records that Gson serializes, each tagged with a fixed type string
 * and stamped with the current time when constructed. The sealed base holds those two shared
 * fields, and three data classes add their own nullable fields. Their JSON keys are the one-letter
 * names given by SerializedName, so renaming a Kotlin property does not change the output.
 */
package app.sensor.data

import com.google.gson.annotations.SerializedName

sealed class SensorData(
    @SerializedName("type") var type: String?,
    @SerializedName("timeMillis") var timeMillis: Long?,
) {
    /**
     * Tagged LASENSOR. Its equals and hashCode are written out because a data class compares
     * FloatArray by reference; like the generated ones, they ignore type and timeMillis.
     */
    data class LinearAccelerationSensorData(
        @SerializedName("a")
        var sensorEventValues: FloatArray?,

        @SerializedName("b")
        var thresholdReachedCount: Int?,

        @SerializedName("c")
        var flags: Int?,
    ): SensorData("LASENSOR", System.currentTimeMillis()) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LinearAccelerationSensorData

            // Two null arrays are equal, and one null with one non-null are not; otherwise the
            // elements are compared.
            if (sensorEventValues != null) {
                if (other.sensorEventValues == null) return false
                if (!sensorEventValues.contentEquals(other.sensorEventValues)) return false
            } else if (other.sensorEventValues != null) return false
            if (thresholdReachedCount != other.thresholdReachedCount) return false
            if (flags != other.flags) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses the same fields as equals, so equal objects hash alike; nulls count as 0.
            // Example: array hash h, count 2 and flags 1 give 31*(31*h+2)+1.
            var result = sensorEventValues?.contentHashCode() ?: 0
            result = 31 * result + (thresholdReachedCount ?: 0)
            result = 31 * result + (flags ?: 0)
            return result
        }
    }

    /**
     * Tagged LOCANDACC; keys run a through f, with longitude on a before latitude on b.
     */
    data class LocationAndAccelerationData(
            @SerializedName("a")
            var locLongitude: Double?,
            @SerializedName("b")
            var locLatitude: Double?,
            @SerializedName("c")
            var locSpeed: Float?,
            @SerializedName("d")
            var calculatedAcceleration: Double?,
            @SerializedName("e")
            var flags: Int?,
            @SerializedName("f")
            var locationAccuracy: Float?,
    ) : SensorData("LOCANDACC", System.currentTimeMillis())

    /**
     * Tagged FCW; keys run a to m in declaration order, and the generated equals also skips type
     * and timeMillis.
     */
    data class FcwData(
        // Tracked object size
        @SerializedName("a")
        var trackedWidth: Float?,
        @SerializedName("b")
        var trackedHeight: Float?,
        @SerializedName("c")
        var canvasWidth: Float?,

        // Car's speed and min allowed speed for fcw
        @SerializedName("d")
        var speedKmh: Int?,
        @SerializedName("e")
        var minSpeedForFcwKmh: Int?,

        // Calibration data
        @SerializedName("f")
        var focalLength: Float?,
        @SerializedName("g")
        var pxInMm: Float?,

        // Calculated values
        @SerializedName("h")
        var calculatedDistance: Float?,
        @SerializedName("i")
        var safeTimeToCarAheadSeconds: Int?,
        @SerializedName("j")
        var detectedObjectMaxScreenPercentage: Float?,
        @SerializedName("k")
        var sensitivityMultiplier: Float?,
        @SerializedName("l")
        var calculatedPercentageOfScreenForFcw: Float?,

        @SerializedName("m")
        var flags: Int?
    ): SensorData("FCW", System.currentTimeMillis())

}
