/*
 * Bundles a consultant's subcategories, languages, ratings and results with connected, chat and
 * call lists; the JSON key allSubCategories fills categories.
 */
package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

/**
 * When built from Kotlin, languageData, connected, chatresult and callresult default to empty
 * lists, while the other three must be supplied.
 */
data class DataX(

    @SerializedName("allSubCategories")
    val categories: List<AllSubCategories>,

    @SerializedName("languageData")
    var languageData: List<LanguageData> = arrayListOf(),

    @SerializedName("ratings")
    val ratings: List<Rating>,

    @SerializedName("result")
    val result: List<ResultX>,

    @SerializedName("connected")
    var connected: List<String> = arrayListOf(),

    @SerializedName("chatresult")
    var chatresult: List<Int> = arrayListOf(),

    @SerializedName("callresult")
    var callresult: List<Int> = arrayListOf()
)
