/*
 * Plain data class pairing an id with a name and an email.
 */
package com.dordarex.castro.astrologers.data

data class Result(
    val email: String,
    val id: Int,
    val name: String
)
