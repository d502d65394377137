/*
 * Holds one response payload parsed by Gson, where each @SerializedName ties a list to its JSON
 * key and the declared element type decides how entries are read.
 */
package com.dordarex.castro.astrologers.data

import com.dordarex.castro.home.data.CategoriesMainData
import com.google.gson.annotations.SerializedName

/**
 * Every property is a var defaulting to an empty list, so a key missing from the JSON leaves an
 * empty list instead of null.
 */
data class PreviousAstroMainData(
    @SerializedName("result")
    var result: List<PreviousAstroListData> = arrayListOf(),

    @SerializedName("connectedUsers")
    var connectedUsers: List<String> = arrayListOf(),

    @SerializedName("categories")
    var categories: List<CategoriesMainData> = arrayListOf(),

    @SerializedName("languageData")
    var languageData: List<LanguageData> = arrayListOf(),

    @SerializedName("allSubCategories")
    var allSubCategories: List<AllSubCategories> = arrayListOf(),

    @SerializedName("chatresult")
    var chatresult: List<String> = arrayListOf(),

    @SerializedName("callresult")
    var callresult: List<String> = arrayListOf()
)
