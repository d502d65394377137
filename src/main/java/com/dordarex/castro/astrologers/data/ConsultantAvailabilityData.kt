/*
 * Models a consultant's call and chat availability, credit flags, price checks and first-time-user
 * flags, mapped by Gson from JSON keys spelled differently from the properties.
 */
package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys read as false or 0, though an explicit JSON null
 * still gives null; only availableForChat can change afterwards.
 */
data class ConsultantAvailabilityData (
        @SerializedName("avaialbleForCall")
        val availableForCall: Boolean? = false,
        @SerializedName("avaialbleForChat")
        var availableForChat: Boolean? = false,
        @SerializedName("priceChatPriceCheck")
        val priceChatPriceCheck: Int? = 0,
        @SerializedName("creditavailableforchat")
        val creditAvailableForChat: Boolean? = false,
        @SerializedName("creditavailableforCall")
        val creditAvailableForCall: Boolean? = false,
        @SerializedName("priceCallPriceCheck")
        val priceCallPriceCheck: Int? = 0,
        @SerializedName("isUserFirstTimeChat")
        val isUserFirstTimeChat: Boolean? = false,
        @SerializedName("isUserFirstTimeCall")
        val isUserFirstTimeCall: Boolean? = false
)
