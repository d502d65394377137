package com.dordarex.castro.data.model

import com.dordarex.castro.astrologers.data.LanguageData

/**
 * Reply of the language list call.
 */
data class LanguageModel(
    val data: List<LanguageData>?
)
