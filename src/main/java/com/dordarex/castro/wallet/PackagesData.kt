package com.dordarex.castro.wallet

/**
 * A recharge package: its price (amount, with cross_amount struck through when set), the credits
 * it adds and an optional ribbon text.
 */
data class PackagesData(
    val id: Int,
    val name: String,
    val amount: Double,
    val cross_amount: Double?,
    val credits: Double,
    val ribbon: String?
)
