package com.dordarex.castro.otpverify

/** Checks the code the profile screen had sent to the phone: EmailOtpVerifyActivity on the SMS calls. */
class SmsOtpVerifyActivity : EmailOtpVerifyActivity()
