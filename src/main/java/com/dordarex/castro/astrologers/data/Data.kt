/*
 * Groups a result list with a connected list whose element type is unconstrained.
 */
package com.dordarex.castro.astrologers.data

data class Data(
        val connected: List<Any>,
        val result: List<Result>
)
