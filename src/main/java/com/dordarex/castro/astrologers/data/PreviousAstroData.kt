package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of the past-consultants request; the consultants sit in data.
 */
data class PreviousAstroData(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: PreviousAstroMainData? = null
)
