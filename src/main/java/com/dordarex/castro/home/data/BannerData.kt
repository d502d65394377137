package com.dordarex.castro.home.data

/**
 * Body of GET /user/api/fetch/banners.
 */
data class BannerData(
    val data: List<BannerMainData>?
)
