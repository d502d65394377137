/*
 * One place result whose name parts the list adapter joins into a row.
 */
package com.dordarex.castro.cities

data class CityStateData(
    val id:Int,
    val place_name:String,
    val district_name:String,
    val state_name:String,
    val country_name:String,
    val fulladdress:String
)
