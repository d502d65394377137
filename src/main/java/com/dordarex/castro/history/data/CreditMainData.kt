/*
 * Record whose credits and actual_deduct are typed Any, so readers must check their runtime type.
 */
package com.dordarex.castro.history.data

data class CreditMainData(
    val createdAt: String,
    val credits: Any,
    val id: Int,
    val status: String,
    val type: String,
    val description: String,
    val user_id: Int,
    val actual_deduct: Any
)
