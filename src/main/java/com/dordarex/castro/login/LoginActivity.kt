/*
 * Lets a user start sign-in with a mobile number or an email, choosing which one from the selected
 * country, and opens OTP verification when the view model reports success. onCreate wires the
 * views, sets the login type from the picker, then creates the view model and observes it. The
 * form-state observer enables the login button and shows validation errors as helper text. The
 * result observer restores the button and either toasts the error or opens OtpVerifyActivity. Text
 * edits, country changes and the login button all send the trimmed field text plus the current
 * loginType to the view model, so loginType is shared state each handler reads when it fires.
 */
package com.dordarex.castro.login

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.databinding.ActivityLoginBinding
import com.dordarex.castro.otpverify.OtpVerifyActivity
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.afterTextChanged
import com.dordarex.castro.register.RegisterActivity
import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CountryCodePicker
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    internal lateinit var loginViewModel: LoginViewModel
    private lateinit var binding: ActivityLoginBinding
    internal var loginType = "1" //1 mobile , 2 email
    internal var loginMobileEmailField: TextInputLayout? = null
    private lateinit var countryPicker: CountryCodePicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loginMobileEmailField = binding.loginEmail
        val login = binding.login
        val newUserSign = binding.newUserSign
        val forgotPass = binding.forgotPass
        val loading = binding.loading
        val skipButton = binding.skipButtonLogin
        // countryPicker must be assigned before the next call, which reads it to decide the login
        // type; calling it earlier would hit an uninitialized lateinit property.
        countryPicker = binding.ccp!!
        changeTextFieldWithLoginType()

        // A new country can change the login type, so text already typed is checked again.
        countryPicker.setOnCountryChangeListener {
            changeTextFieldWithLoginType()
            val typed = loginMobileEmailField?.editText?.text.toString().trim()
            if (typed.isNotEmpty()) loginViewModel.newLoginDataChanged(typed, loginType)
        }

        skipButton?.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("email", "demo.user@example.com")
            intent.putExtra("isocode", "us")

            startActivity(intent)
            // finishAffinity closes this activity and those below it in the task, so Back from
            // home does not return to login.
            finishAffinity()
        }

        forgotPass?.setOnClickListener {
            val intent = Intent(this, ForgotPassActivity::class.java)
            intent.putExtra("email", "demo.user@example.com")
            intent.putExtra("isocode", "us")

            startActivity(intent)

        }

        loginViewModel =
                ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)

        loginViewModel.newLoginFormState.observe(this,
                Observer { loginFormState ->
                    if (loginFormState == null) {
                        return@Observer
                    }
                    // The button stays disabled until the view model marks the current input
                    // valid.
                    login.isEnabled = loginFormState.isDataValid
                    if (loginFormState.usernameError != null) {
                        loginMobileEmailField?.helperText =
                                getString(loginFormState.usernameError)
                    } else {
                        // An empty helper text clears a message left by an earlier invalid input.
                        loginMobileEmailField?.helperText = ""
                    }

                })

        loginViewModel.loginResult.observe(
                this,
                Observer { loginResult ->
                    if (loginResult == null) {
                        return@Observer
                    }

                    // Both outcomes undo the button-to-spinner swap made in the click handler, so
                    // the user can try again.
                    login.visibility = View.VISIBLE
                    loading.visibility = View.GONE
                    if (loginResult.error != null) {
                        showLoginFailed(loginResult.error)
                    }
                    if (loginResult?.success != null) {

                        Toast.makeText(
                                applicationContext,
                                "OTP Sent! Please verify",
                                Toast.LENGTH_LONG
                        )
                                .show()
                        val intent = Intent(this, OtpVerifyActivity::class.java)
                        // The field text is passed without trimming, while the view model was
                        // given the trimmed value.
                        intent.putExtra("data", loginMobileEmailField?.editText?.text.toString())
                        intent.putExtra("loginType", loginType)

                        startActivity(intent)

                    }
                })

        loginMobileEmailField?.editText?.afterTextChanged {
            loginViewModel.newLoginDataChanged(
                    loginMobileEmailField?.editText?.text.toString().trim(), loginType

            )
        }

        login.setOnClickListener {

            login.visibility = View.GONE
            loading.visibility = View.VISIBLE
            // The login call runs in a coroutine outside the click handler, and its outcome comes
            // back only through the loginResult observer above.
            GlobalScope.launch {
                loginViewModel.newLogin(
                        loginMobileEmailField?.editText?.text.toString().trim(),
                        loginType
                )
            }

        }

        newUserSign?.setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }

    }

    private fun changeTextFieldWithLoginType() {

        // Country code "91" selects mobile login (type "1", phone keyboard), and any other code,
        // for example "44", selects email login (type "2", email keyboard).
        if (countryPicker.selectedCountryCode!! == "91") {
            loginType = "1"
        } else {
            loginType = "2"
        }

        if (loginType == "1") {
            loginMobileEmailField?.hint = getString(R.string.prompt_mobile)
            loginMobileEmailField?.editText?.inputType = InputType.TYPE_CLASS_PHONE
        } else {
            loginMobileEmailField?.hint = getString(R.string.prompt_email)
            loginMobileEmailField?.editText?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }

    /**
     * Copies each user field into UserInfo only when it is non-null, so missing fields keep their
     * earlier values; status values of 1 become true. It then opens HomeActivity with one extra:
     * firstlogin 0 gives key "first", and any other value, null included, gives key "other",
     * holding the firstlogin value itself.
     */
    private fun updateUiWithUser(model: LoggedInUserView) {
        val welcome = getString(R.string.welcome)


        UserInfo.isLogin = 1
        model.displayUser.data?.name?.let { UserInfo.name = it }

        model.displayUser.data?.email?.let { UserInfo.email = it }
        model.displayUser.data?.token?.let { UserInfo.token = it }
        model.displayUser.data?.id?.let { UserInfo.userId = it }
        model.displayUser.data?.emailstatus?.let { UserInfo.emailVerified = it == 1 }
        model.displayUser.data?.smsstatus?.let { UserInfo.smsVerified = it == 1 }


        val checkFirstLogin = model.displayUser.data?.firstlogin //0 first //1 other

        val values = if (checkFirstLogin == 0) "first" else "other"
        val intent = Intent(this, HomeActivity::class.java).putExtra(values, model.displayUser.data?.firstlogin)

        startActivity(intent)
        // The welcome toast uses the application context, so it still shows after finishAffinity
        // closes this activity.
        finishAffinity()
        Toast.makeText(
                applicationContext,
                welcome,
                Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Shows the view model's error text as it was given, without a string resource lookup.
     */
    private fun showLoginFailed(errorString: String) {
        Toast.makeText(applicationContext, errorString, Toast.LENGTH_SHORT).show()
    }
}
