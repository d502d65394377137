/*
 * Describes one rating entry read from JSON, each property bound to its key by @SerializedName.
 */
package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

/**
 * Only name has a default, and rating is an Int.
 */
data class Rating(
    @SerializedName("comment")
    val comment: String,
    @SerializedName("created")
    val created: String,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("image")
    val image: String,
    @SerializedName("consultant_comment")
    val consultantComment: String,
    @SerializedName("rating")
    val rating: Int
)
