/*
 * Gson model of a response envelope holding a status code, a message and an AstroMainData payload.
 */
package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

data class AstroCallData(
    @SerializedName("data")
    val data: AstroMainData,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
)
