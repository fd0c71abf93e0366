package com.talnotix.osm

import com.google.gson.annotations.SerializedName

/** One element of an Overpass reply; for `out body geom` a way with its tags and node positions. */
class OsmElement(
    @SerializedName("type") val type: String? = null,
    @SerializedName("id") val id: Long? = null,
    @SerializedName("nodes") val nodes: List<Long>? = null,
    @SerializedName("geometry") val geometry: List<Point>? = null,
    @SerializedName("tags") val tags: Map<String, String>? = null,
) {
    class Point(
        @SerializedName("lat") val lat: Double,
        @SerializedName("lon") val lon: Double,
    )
}
