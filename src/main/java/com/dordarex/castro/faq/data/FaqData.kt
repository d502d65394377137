/*
 * Nullable FAQ question and answer pairs parsed from the response.
 */
package com.dordarex.castro.faq.data

/**
 * Body of GET /user/api/fetch/faq.
 */
data class FaqData(
    val data: List<FaqMainData>?
)

data class FaqMainData(
    val question: String?,
    val answer: String?
)
