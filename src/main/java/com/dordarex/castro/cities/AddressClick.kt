/*
 * Callback through which the city list reports which place record was tapped.
 */
package com.dordarex.castro.cities

interface AddressClick {
    fun onAddressClick(item:CityStateData)
}
