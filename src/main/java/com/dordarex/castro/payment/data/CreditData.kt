/*
 * Reply of the balance call: a status, an optional message and credit rows.
 */
package com.dordarex.castro.payment.data

/**
 * The wallet balance: the first entry of data holds the user's credits.
 */
data class CreditData(
    val status: Int,
    val message: String?,
    val data: List<CreditInfoData>
)

/**
 * Holds a credit amount as a Double.
 */
data class CreditInfoData(
    val credits: Double
)
