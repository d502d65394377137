/*
 * Wraps the outcome of each repository call so that callers can branch with a when over three
 * cases.
 */
package com.dordarex.castro.data

/**
 * Outcome of a repository call: Success holds the reply body, Fail holds the server's own status
 * and message, Error holds the exception that stopped the call.
 */
sealed class Result<out T : Any> {

    data class Success<out T : Any>(val data: T?) : Result<T>()
    data class Fail<out T : Any>(val data: T?) : Result<T>()
    /**
     * Result<Nothing> together with out T lets one Error stand for any Result<T>.
     */
    data class Error(val exception: Exception) : Result<Nothing>()
}
