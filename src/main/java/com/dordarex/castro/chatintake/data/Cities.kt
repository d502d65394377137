/*
 * Plain data holder pairing a city identifier and name with its state.
 */
package com.dordarex.castro.chatintake.data

data class Cities(val id:String, val name:String, val state:String)
