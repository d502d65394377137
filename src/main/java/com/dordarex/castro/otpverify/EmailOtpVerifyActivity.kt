/*
 * Runs OTP entry for e-mail and, through the subclass, for SMS. The sms flag chooses which label,
 * resend call, result LiveData and verified flag are used. Typing feeds otpDataChanged, whose form
 * state enables the verify button. Resend and verify each call the view model, and the observed
 * LiveData deliver the replies. Only a reply with status 1 marks the address verified and closes
 * the screen.
 */
package com.dordarex.castro.otpverify

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.R
import com.dordarex.castro.databinding.ActivityOtpBinding
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.afterTextChanged

/**
 * Checks the code the profile screen had sent to the e-mail address (to the phone in
 * SmsOtpVerifyActivity). A verified address is stored in UserInfo.emailVerified (smsVerified) and
 * the screen returns RESULT_OK.
 */
open class EmailOtpVerifyActivity : AppCompatActivity() {

    /**
     * Decided by the runtime class. SmsOtpVerifyActivity overrides nothing, so this check alone
     * switches every branch to the SMS calls.
     */
    private val sms get() = this is SmsOtpVerifyActivity

    private lateinit var binding: ActivityOtpBinding
    private lateinit var otpViewModel: OtpViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOtpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        otpViewModel = ViewModelProvider(this, OtpViewModelFactory()).get(OtpViewModel::class.java)

        // Only firstPinView is used for entry. The second pin view, its label and the timer stay
        // hidden, and resend is always offered.
        binding.emailPinView.visibility = View.GONE
        binding.textOtpEmail.visibility = View.GONE
        binding.otpTimer.visibility = View.GONE
        binding.resendOtp.visibility = View.VISIBLE
        binding.textOtpSms.text =
            if (sms) getString(R.string.otp_mobile, UserInfo.phone) else getString(R.string.otp_email, UserInfo.email)
        // Verify stays disabled until the first form state arrives from otpViewModel.
        binding.verifyOtp.isEnabled = false

        otpViewModel.loginFormState.observe(this) {
            binding.verifyOtp.isEnabled = it.isDataValid
        }
        binding.firstPinView.afterTextChanged {
            otpViewModel.otpDataChanged(it)
        }
        binding.resendOtp.setOnClickListener {
            if (sms) otpViewModel.sendSmsOtp() else otpViewModel.sendEOtp()
        }
        (if (sms) otpViewModel.sendSmsOtp else otpViewModel.sendEmailOtp).observe(this) {
            // Only status 1 is confirmed with a toast. Any other resend reply is silent.
            if (it.status == 1) {
                Toast.makeText(applicationContext, "Otp Re-Send Successfully", Toast.LENGTH_SHORT).show()
            }
        }
        binding.verifyOtp.setOnClickListener {
            // The progress indicator takes the place of the button, so verify cannot be tapped
            // again until a reply arrives.
            binding.loading.visibility = View.VISIBLE
            binding.verifyOtp.visibility = View.GONE
            if (sms) otpViewModel.verifySmsOtp(binding.firstPinView.text.toString())
            else otpViewModel.verifyEmailOtp(binding.firstPinView.text.toString())
        }
        (if (sms) otpViewModel.smsOtpResult else otpViewModel.emailOtpResult).observe(this) {
            // The button comes back for every reply, so a wrong code can be corrected and retried.
            binding.loading.visibility = View.GONE
            binding.verifyOtp.visibility = View.VISIBLE
            // A reply without a message still shows a fallback prompt.
            Toast.makeText(applicationContext, it.message ?: "Please try again", Toast.LENGTH_SHORT).show()
            if (it.status == 1) {
                // The matching UserInfo flag is set before finishing, so the caller sees it when
                // it handles RESULT_OK.
                if (sms) UserInfo.smsVerified = true else UserInfo.emailVerified = true
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
