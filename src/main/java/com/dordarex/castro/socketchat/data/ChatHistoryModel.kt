package com.dordarex.castro.socketchat.data

/**
 * The messages of one chat room, oldest first.
 */
data class ChatHistoryModel(
    val data: List<ChatHistoryData>,
    val status: Int
)

/**
 * One stored message; user_type is "user" for the user's own messages.
 */
data class ChatHistoryData(
    val message: String,
    val room_id: Int,
    val user_type: String,
    val created: String
)
