/*
 * Gson-mapped id and name pair; any field absent from the JSON stays null.
 */
package com.dordarex.castro.astrologers.data

import com.google.gson.annotations.SerializedName

data class AllSubCategories(
    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("name")
    var name: String? = null
)
