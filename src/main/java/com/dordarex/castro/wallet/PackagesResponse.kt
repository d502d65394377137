/*
 * Server reply for the recharge packages: status code, optional message and optional package list.
 */
package com.dordarex.castro.wallet

data class PackagesResponse(
    val status: Int,
    val message: String?,
    val data: List<PackagesData>?
)
