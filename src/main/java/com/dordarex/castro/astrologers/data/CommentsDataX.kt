/*
 * Holds the ratings list carried under a comments response's data key.
 */
package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

data class CommentsDataX(
		@SerializedName("ratings")
		var ratings: MutableList<Rating> = ArrayList()
)
