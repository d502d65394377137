/*
 * Carries a DataX payload with the response message and status; none of the three has a default.
 */
package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

data class ConsultantsDetail(
    @SerializedName("data")
    val data: DataX,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
)
