package com.dordarex.castro.register

/**
 * Data validation state of the sign-up form.
 */
data class RegisterFormState(
    val usernameError: Int? = null,
    val emailError: Int? = null,
    val passwordError: Int? = null,
    val confirmPasswordError: Int? = null,
    val phoneError: Int? = null,
    val isDataValid: Boolean = false
)
