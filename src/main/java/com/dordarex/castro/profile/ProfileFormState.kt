package com.dordarex.castro.profile

/**
 * Data validation state of the profile form, one error per field.
 */
data class ProfileFormState(
    val firstnameError: Int? = null,
    val lastnameError: Int? = null,
    val dobError: Int? = null,
    val tobError: Int? = null,
    val pobCityError: Int? = null,
    val pobPincodeError: Int? = null,
    val currentCityError: Int? = null,
    val currentPincodeError: Int? = null,
    val emailError: Int? = null,
    val isDataValid: Boolean = false
)
