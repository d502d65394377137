/*
 * Gson-mapped reply holding a nullable status and the list of place records.
 */
package com.dordarex.castro.cities

import com.google.gson.annotations.SerializedName

data class CitiesResponse (
    @SerializedName("status")
     val status: Int?,
    @SerializedName("data")
     var data: List<CityStateData> = mutableListOf()
)
