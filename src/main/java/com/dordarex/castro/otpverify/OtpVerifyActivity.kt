/*
 * Runs the one-time-code step of sign-in. It reads the mobile number or email and the login type
 * from the launching intent, shows where the code was sent, and waits one minute before offering a
 * resend. Each edit in the pin view is passed to OtpViewModel for validation, and the resulting
 * form state enables or disables the verify button; pressing verify swaps the button for a spinner
 * and asks the view model to check the code. A successful result copies the returned user fields
 * into UserInfo, then opens profile setup on a first login or home otherwise.
 */
package com.dordarex.castro.otpverify

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.databinding.ActivityOtpBinding
import com.dordarex.castro.login.LoggedInUserView
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.ProfileActivity
import com.facebook.appevents.AppEventsLogger
import android.widget.Toast

class OtpVerifyActivity : AppCompatActivity() {
    lateinit var timer : CountDownTimer
    lateinit var emailORMobileID : String
    lateinit var loginType : String
    private lateinit var otpViewModel: OtpViewModel
    private lateinit var binding: ActivityOtpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOtpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing "data" extra falls back to an empty string, and a missing "loginType" falls
        // back to "1", which is treated as mobile below.
        intent.extras?.let {
            emailORMobileID = it.getString("data","")
            loginType  = it.getString("loginType","1")
        }
        val firstPinView = binding.firstPinView
        val emailPinView = binding.emailPinView
        val verify = binding.verifyOtp
        val loading = binding.loading
        val textOtpSms = binding.textOtpSms
        val textOtpEmail= binding.textOtpEmail
        val resendOtpBTN= binding.resendOtp
        val otpTimer= binding.otpTimer
        emailPinView.visibility = View.GONE
        textOtpEmail.visibility = View.GONE
        // Only "1" selects the mobile wording; any other value, such as "2", gets the email
        // wording.
        if (loginType == "1") {
            textOtpSms.text = getString(R.string.otp_mobile, emailORMobileID.trim())
        } else {
            textOtpSms.text = getString(R.string.otp_email, emailORMobileID.trim())
        }
        UserInfo.loginType = loginType
        // one-minute countdown before the resend button is shown, cancelled in onDestroy
        timer = object : CountDownTimer(60000,1000) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 59000 ms left gives minute 0 and second 59, shown as "0:59";
                // seconds are not zero-padded, so 5000 ms shows "0:5".
                val minute = millisUntilFinished/1000/60
                val second = millisUntilFinished/1000%60
                otpTimer.text = "$minute:$second"
            }
            override fun onFinish() {
                resendOtpBTN.visibility = View.VISIBLE
                otpTimer.visibility = View.GONE
            }
        }
        timer.start()
        resendOtpBTN.setOnClickListener {
            otpViewModel.reSendSMSOTP(emailORMobileID,loginType)
        }
        otpViewModel = ViewModelProvider(this, OtpViewModelFactory())
            .get(OtpViewModel::class.java)

        otpViewModel.loginFormState.observe(this) {
            val loginState = it ?: return@observe
            // enable the verify button only when the OTP is valid
            verify.isEnabled = loginState.isDataValid
        }
        otpViewModel.loginResult.observe(this) {
            val loginResult = it ?: return@observe
            // Undoes the button-to-spinner swap from the click handler whatever the outcome, so
            // the user can retry after an error.
            verify.visibility = View.VISIBLE
            loading.visibility = View.GONE
            if (loginResult.error != null) {
                Toast.makeText(applicationContext, loginResult.error.toString(), Toast.LENGTH_SHORT).show()
            }
            if (loginResult.success != null) {
                updateUiWithUser(loginResult.success)
            }
        }

        verify.setOnClickListener {
            loading.visibility = View.VISIBLE
            verify.visibility = View.GONE
            otpViewModel.newVerifyOtp(firstPinView.text.toString(),
                loginType,emailORMobileID)
        }

        firstPinView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every edit is revalidated, which drives loginFormState and therefore the verify
                // button.
                otpViewModel.otpDataChanged(
                 firstPinView.text.toString(),
                )
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {}
        })

        otpViewModel.resendSMSOtp.observe(this) {
            // The check is true only when status is non-null and equals 1; a null or any other
            // status shows the retry toast. On success the timer restarts from the full minute and
            // the countdown replaces the resend button, reversing what onFinish did.
            if (it.status?.equals(1)==true){
                Toast.makeText(applicationContext, "Otp Re-Send Successfully",Toast.LENGTH_SHORT).show()
                timer.start()
                resendOtpBTN.visibility = View.GONE
                otpTimer.visibility = View.VISIBLE
            }else {
                Toast.makeText(this, "Kindly try again",Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Each non-null field from the response overwrites its UserInfo value, and a null field leaves
     * the earlier value in place. Flags become booleans: emailstatus, smsstatus and isfreeused are
     * true at 1, while firstLogin is true when firstlogin is 0.
     */
    private fun updateUiWithUser(model: LoggedInUserView) {
        val welcome = getString(R.string.welcome)
        UserInfo.isLogin = 1
        model.displayUser.data?.name?.let {
            UserInfo.name = it
        }
        model.displayUser.data?.email?.let {
            UserInfo.email = it
        }
        model.displayUser.data?.phone?.let {
            UserInfo.phone = it
        }
        model.displayUser.data?.token?.let {
            UserInfo.token = it
        }
        model.displayUser.data?.id?.let {
            UserInfo.userId = it
        }
        model.displayUser.data?.emailstatus?.let {
            UserInfo.emailVerified = it == 1
        }
        model.displayUser.data?.smsstatus?.let {
            UserInfo.smsVerified = it == 1
        }
        model.displayUser.data?.firstlogin?.let {
            UserInfo.firstLogin = it == 0
        }

        model.displayUser.data?.isfreeused?.let {
            UserInfo.isfreeused = it == 1
        }

        // A first login logs a "Registration" event and opens ProfileActivity; any other logs
        // "Login" and opens HomeActivity.
        if(UserInfo.firstLogin){
            AppEventsLogger.newLogger(this).logEvent("Registration")
            Intent(this, ProfileActivity::class.java).also {
                startActivity(it)
            }
        }
        else{
            AppEventsLogger.newLogger(this).logEvent("Login")
            Intent(this, HomeActivity::class.java).also {
                var first = "first"
                // In this branch firstlogin is never 0, because 0 would have set firstLogin and
                // taken the branch above, so the key is "other" and the value is the firstlogin
                // number or null.
                if(model.displayUser.data?.firstlogin != 0) {
                    first = "other"
                }
                startActivity(Intent(this,HomeActivity::class.java).putExtra(first, model.displayUser.data?.firstlogin))
            }
        }
        // finishAffinity closes this activity and those beneath it in the task, so Back from the
        // next screen does not return to sign-in. The toast uses the application context, so it
        // still appears after the activity finishes.
        finishAffinity()
        Toast.makeText(applicationContext, welcome ,Toast.LENGTH_LONG).show()

    }

    override fun onDestroy() {
        // The countdown would otherwise keep updating this screen's views after it is gone.
        timer.cancel()
        super.onDestroy()
    }
}
