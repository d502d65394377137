/*
 * Immutable value holder pairing a text message with a boolean status flag.
 */
package com.dordarex.castro.history.data

data class CallChatReviewApiData(
    val message: String,
    val status: Boolean
)
