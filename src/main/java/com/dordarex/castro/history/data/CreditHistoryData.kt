/*
 * Wraps CreditMainData records with a message and an Int status, unlike CallChatReviewApiData's
 * boolean status.
 */
package com.dordarex.castro.history.data

data class CreditHistoryData(
    val data: List<CreditMainData>,
    val message: String,
    val status: Int
)
