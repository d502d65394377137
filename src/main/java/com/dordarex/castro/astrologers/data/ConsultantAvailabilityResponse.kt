/*
 * Wraps a message and numeric status around optional availability data, which defaults to an
 * all-false, all-zero instance.
 */
package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

data class ConsultantAvailabilityResponse (

        @SerializedName("message")
        val message: String,

        @SerializedName("status")
        val status: Int,

        @SerializedName("data")
        var data: ConsultantAvailabilityData? = ConsultantAvailabilityData()
)
