package com.dordarex.castro.otpverify

/**
 * Data validation state of the OTP form.
 */
data class OtpFormState(
    val smsOtpError: Int? = null,
    val emailOtpError: Int? = null,
    val isDataValid: Boolean = false
)
