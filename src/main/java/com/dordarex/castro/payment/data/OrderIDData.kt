package com.dordarex.castro.payment.data

/**
 * An order made for a package, to be paid through the payment gateway.
 */
data class OrderIDData(
    val status: Int,
    val message: String?,
    val orderId: String?
)
