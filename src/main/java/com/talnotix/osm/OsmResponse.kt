package com.talnotix.osm

import com.google.gson.annotations.SerializedName

/** An Overpass API JSON reply. */
class OsmResponse(
    @SerializedName("version") val version: Double? = null,
    @SerializedName("elements") val elements: List<OsmElement>? = null,
)
