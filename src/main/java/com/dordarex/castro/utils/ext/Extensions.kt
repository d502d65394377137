package com.dordarex.castro.utils.ext

import com.dordarex.castro.chatintake.data.Cities
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs block on Dispatchers.IO and returns its result. The block has no receiver, so `this`
 * inside it stays the caller's.
 */
suspend fun <T> io(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }

/**
 * Reads a JSON array of cities, each with id, name and state.
 */
fun toCitiesList(json: String): List<Cities> = Gson().fromJson(json, Array<Cities>::class.java).toList()
