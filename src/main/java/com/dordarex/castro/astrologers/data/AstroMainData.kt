/*
 * Models the astrologer list response: result entries, language and subcategory lookup lists, and
 * three plain string lists named connected, chatresult and callresult.
 */
package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

/**
 * Every list defaults to an empty ArrayList. Only result is a MutableList, so its entries can be
 * changed in place.
 */
data class AstroMainData(

		@SerializedName("result")
		var result: MutableList<AstroListData> = ArrayList(),

		@SerializedName("connected")
		var connected: List<String> = ArrayList(),

		@SerializedName("chatresult")
		var chatresult: List<String> = ArrayList(),

		@SerializedName("callresult")
		var callresult: List<String> = ArrayList(),


		@SerializedName("languageData")
		var languageData: List<LanguageData> = ArrayList(),

		@SerializedName("allSubCategories")
		var allSubCategories: List<AllSubCategories> = ArrayList()
)
