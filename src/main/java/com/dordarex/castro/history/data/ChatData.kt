/*
 * Wraps a list of ChatMainData records with two record counts and an untyped draw value.
 */
package com.dordarex.castro.history.data

data class ChatData(
    val data: List<ChatMainData>,
    val draw: Any,
    val recordsFiltered: Int,
    val recordsTotal: Int
)
