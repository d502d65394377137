/*
 * Holds one record without @SerializedName, so a default Gson mapping matches JSON keys to these
 * property names exactly as written.
 */
package com.dordarex.castro.astrologers.data

/**
 * Fields typed Any need runtime type checks before use.
 */
data class ResultX(
    val id: Int,
    val name: String,
    val email: String,
    val chatprice: Any,
    val callprice: Any,
    val avg_rating: Any,
    val count_rating: Int = 0,
    val experience_year: Any,
    val online_status: String? = "",
    val language: String,
    val subcategory: String,
    val about_you: Any,
    val is_experience: String,
    val photo: Any,
    var freecallchatallow: Int = 0,
    var discount_chat_price: Double = 0.0,
    var discount_call_price: Double = 0.0
)
