/*
 * Immutable value bundling a message body with its room, user and recipient fields.
 */
package com.dordarex.castro.socketchat.ui.data

data class MessageData(
    val body : String,
    val room_id : String,
    val user : String,
    val user_type : String,
    val recipient : String,
    val time_user : Long,
    val createAt : String
)
