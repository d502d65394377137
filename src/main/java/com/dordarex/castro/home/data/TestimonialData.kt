package com.dordarex.castro.home.data

/**
 * Body of GET /user/api/fetch/testimonials.
 */
data class TestimonialData(
    val data: List<TestimonialMainData>?
)
