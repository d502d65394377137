/*
 * Flat record whose times, minutes and price are all kept as strings, so callers must parse them.
 */
package com.dordarex.castro.history.data

data class ChatMainData(
    val id: Int,
    val name: String,
    val room_created: String,
    val room_end: String,
    val room_id: Int,
    val total_minutes: String,
    val type: String,
    val categ_name: String,
    val astrologer_price: String
)
