/*
 * Models the comments response envelope: a numeric status, a message and a CommentsDataX payload
 * holding the ratings.
 */
package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

data class CommentsDetail(
		@SerializedName("data")
		val data: CommentsDataX,
		@SerializedName("message")
		val message: String,
		@SerializedName("status")
		val status: Int
)
