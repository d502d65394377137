package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

/**
 * One language as the server lists it.
 */
data class LanguageData(
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String
)
