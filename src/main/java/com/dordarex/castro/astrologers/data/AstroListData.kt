/*
 * Describes one astrologer entry as Gson reads it from JSON, with each property bound to a key by
 * its SerializedName annotation. Most properties are nullable, so an absent or null key gives null
 * instead of a parse error.
 */
package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their JSON keys: photo fills image, is_experience fills
 * primarySkill and primary fills primarySkillName. The var properties can be reassigned after
 * parsing.
 */
data class AstroListData(

		@SerializedName("id")
		val id: Int?,

		@SerializedName("name")
		val name: String?,
		@SerializedName("email")
		val email: String?,
		@SerializedName("price")
		val price: String?,
		@SerializedName("photo")
		val image: String?,
		@SerializedName("language")
		val language: String?,
		@SerializedName("language_name")
		var languageName: String?,
		@SerializedName("subcategory")
		val subcategory: String?,
		@SerializedName("subcategory_name")
		var subcategoryName: String?,
		@SerializedName("status")
		var status: Int = 0,
		@SerializedName("online_status")
		var onlineStatus: String?,
		@SerializedName("avg_rating")
		val avgRating: String?,
		@SerializedName("count_rating")
		val countRating: String?,
		@SerializedName("experience_year")
		val experienceYear: String?,
		@SerializedName("is_experience")
		val primarySkill: String?,
		@SerializedName("primary")
		var primarySkillName: String?,

		@SerializedName("freecallchatallow")
		var freecallchatallow: Int = 0,

		@SerializedName("discount_chat_price")
		var discountChatPrice: Double = 0.0,

		@SerializedName("discount_call_price")
		var discountCallPrice: Double = 0.0,
)
