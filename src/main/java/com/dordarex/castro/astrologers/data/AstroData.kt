/*
 * Gson model holding a nullable status and an AstroMainData payload, with no message.
 */
package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

data class AstroData(
    @SerializedName("status")
    val status: Int?,
    @SerializedName("data")
    val data: AstroMainData
)
