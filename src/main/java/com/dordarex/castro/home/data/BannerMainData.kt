package com.dordarex.castro.home.data

/**
 * link is the image path relative to the image base URL.
 */
data class BannerMainData(
    val link: String
)
