package com.dordarex.castro.home.data

/**
 * Body of GET /user/api/fetch/categories.
 */
data class CategoriesData(
    val data: List<CategoriesMainData>
)
