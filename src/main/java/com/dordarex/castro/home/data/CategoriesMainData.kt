/*
 * A category from the categories list, with an id and optional name.
 */
package com.dordarex.castro.home.data

data class CategoriesMainData(
    val id: Int,
    val name: String?
)
