/*
 * Each instance reads the system properties once, at construction. A changed property shows only
 * in instances created afterwards.
 */
package com.dordarex.castro.utils

import java.util.Locale

/**
 * The one setting that points the app at its server on this machine: the REST base URL from the
 * system property "castro.baseUrl", the socket URL from "castro.socketUrl". Images are served
 * under the base URL's "images/" path.
 */
class StringUtils {

    val baseUrl: String = System.getProperty("castro.baseUrl", "http://127.0.0.1:8080/")

    val socketBaseUrl: String = System.getProperty("castro.socketUrl", "http://127.0.0.1:8081/")

    /**
     * Simple concatenation, so the base URL must end with a slash. The default base yields its
     * "images/" path.
     */
    val imageBaseUrl: String = baseUrl + "images/"

    /**
     * Two decimals, so "12.5" gives "12.50". Text that is no number counts as 0.
     */
    fun formatMonetaryValue(value: String?): String =
        String.format(Locale.US, "%.2f", getDoubleFromString(value))

    /**
     * Surrounding spaces are ignored, so " 3.5 " gives 3.5. Null, empty or non-numeric text gives
     * 0.0. formatMonetaryValue uses Locale.US so the separator is always a dot.
     */
    fun getDoubleFromString(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0
}
