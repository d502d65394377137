package com.dordarex.castro.socketchat.data

/**
 * The room made for a chat request: data is the room id, uch the user's chat record id.
 */
data class ChatRoomData(
    val status: Int,
    val message: String?,
    val data: Int?,
    val uch: Int? = null
)
