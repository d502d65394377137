/*
 * Manages the OTP screen's verification state: it checks the typed codes locally, sends and
 * resends codes, and verifies them against the server. Each network method starts a GlobalScope
 * coroutine, which runs off the main thread. Results therefore reach the UI through postValue on
 * public LiveData. verifyOtp and newVerifyOtp go through LoginRepository and turn its Result into
 * a LoginResult. The other calls use an AstroApi built from RetrofitHelper and authenticate with
 * the shared UserInfo.token.
 */
package com.dordarex.castro.otpverify

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dordarex.castro.R
import com.dordarex.castro.data.LoginRepository
import com.dordarex.castro.data.Result
import com.dordarex.castro.data.model.LoginModel
import com.dordarex.castro.login.LoggedInUserView
import com.dordarex.castro.login.LoginResult
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.prefs.UserInfo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class OtpViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    /**
     * Holds the latest validation outcome from registerDataChanged or otpDataChanged, exposed
     * read-only as loginFormState.
     */
    private val _registerForm = MutableLiveData<OtpFormState>()
    val loginFormState: LiveData<OtpFormState> = _registerForm

    private val _loginResult = MutableLiveData<LoginResult>()

    /**
     * Gets both server successes and locally built failures, so observers must tell them apart by
     * the model's contents.
     */
    val smsOtpResult = MutableLiveData<LoginModel>()
    val emailOtpResult = MutableLiveData<LoginModel>()

    val sendEmailOtp = MutableLiveData<LoginModel>()
    val sendSmsOtp = MutableLiveData<LoginModel>()

    val loginResult: LiveData<LoginResult> = _loginResult
    val resendSMSOtp = MutableLiveData<LoginModel>()

    /**
     * The repository takes email before countryCode, the reverse of this method's parameters, so
     * keep that order when editing the call.
     */
    fun verifyOtp(smsOtp: String, emailOtp: String, countryCode: String, email: String) {
        GlobalScope.launch {
            val result = loginRepository.verifyOtp(smsOtp, emailOtp, email, countryCode)
            if (result is Result.Success) {
                Log.d("LoginResponse",result.data.toString())
                // If the success data is null, the posted LoginResult carries a null success and
                // no error text.
                _loginResult.postValue(LoginResult(success = result.data?.let {
                    LoggedInUserView(
                        it
                    )
                }))
            } else if (result is Result.Fail) {
                // A Fail with null data posts a null error.
                _loginResult.postValue(LoginResult(error = result.data?.message))
            } else
                _loginResult.postValue(LoginResult(error = "Please try again!Login Failed"))
        }
    }

    /**
     * Builds a new AstroApi on every call and posts only non-null bodies to sendEmailOtp.
     */
    fun sendEOtp() {
        val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
        GlobalScope.launch {
            try {
                val response = api.sendEmaiOtp(UserInfo.token)
                // A null body, as Retrofit returns for non-2xx responses, is dropped, so observers
                // get no update for that request; a network failure is dropped the same way.
                if (response.body() != null) {
                    sendEmailOtp.postValue(response.body())
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Identifies the user by the email argument instead of the stored token, and reports through
     * sendEmailOtp.
     */
    fun reSendOtp(email: String) {
        val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
        GlobalScope.launch {
            try {
                val response = api.resendOtp(email)
                if (response.body() != null) {
                    sendEmailOtp.postValue(response.body())
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Works like sendEOtp but posts to sendSmsOtp.
     */
    fun sendSmsOtp() {
        val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
        GlobalScope.launch {
            try {
                val response = api.sendSmsOtp(UserInfo.token)
                if (response.body() != null) {
                    sendSmsOtp.postValue(response.body())
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Every path posts to smsOtpResult exactly once, including thrown exceptions, so an observer
     * waiting on it always gets an update.
     */
    fun verifySmsOtp(smsOtp: String) {
        val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
        GlobalScope.launch {
            try {
                val response = api.verifySmsOtp(smsOtp, UserInfo.token)
                if (response.body() != null) {
                    smsOtpResult.postValue(response.body())
                } else if (response.errorBody() != null) {
                    val err = JSONObject(response.errorBody()?.string())
                    val error = err.getString("message")
                    // Failures go into the same LiveData as successes, as a LoginModel whose first
                    // field is 0 and whose message comes from the error body's "message" field; a
                    // network failure or an error body without a JSON "message" posts
                    // "Please try again".
                    smsOtpResult.postValue(LoginModel(0, error, null, null))
                } else {
                    smsOtpResult.postValue(LoginModel(0, "Please try again", null, null))
                }
            } catch (e: Exception) {
                smsOtpResult.postValue(LoginModel(0, "Please try again", null, null))
            }
        }
    }

    fun verifyEmailOtp(otp: String) {
        val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
        GlobalScope.launch {
            try {
                // The token comes first here, while verifySmsOtp passes the OTP first.
                val response = api.verifyEmailOtp(UserInfo.token, otp)
                if (response.body() != null) {
                    emailOtpResult.postValue(response.body())
                } else if (response.errorBody() != null) {
                    // A body that is not valid JSON, or has no "message" key, throws and lands in
                    // the catch below.
                    val err = JSONObject(response.errorBody()?.string())
                    val error = err.getString("message")
                    emailOtpResult.postValue(LoginModel(0, error, null, null))
                } else {
                    emailOtpResult.postValue(LoginModel(0, "Please try again", null, null))
                }
            } catch (e: Exception) {
                emailOtpResult.postValue(LoginModel(0, "Please try again", null, null))
            }
        }
    }

    /**
     * Checks in a fixed order and reports only the first failure. For example, countryCode "in"
     * with smsOtp "123" gives smsOtpError, and the email code is never checked. Only the exact
     * lowercase "in" enables the SMS check, so "us" with emailOtp "123456" is valid whatever
     * smsOtp holds. It assigns .value, so it must be called on the main thread.
     */
    fun registerDataChanged(smsOtp: String, emailOtp: String, countryCode: String, email: String) {
        if (countryCode == "in" && !isSmsValid(smsOtp)) {
            _registerForm.value = OtpFormState(smsOtpError = R.string.invalid_sms_otp)
        } else if (!isEmailValid(emailOtp)) {
            _registerForm.value = OtpFormState(emailOtpError = R.string.invalid_email_otp)
        } else {
            _registerForm.value = OtpFormState(isDataValid = true)
        }
    }

    /**
     * Checks the single code with the same six-character rule and reports a failure as
     * emailOtpError.
     */
    fun otpDataChanged(smsOtp: String) {
        if (!isEmailValid(smsOtp)) {
            _registerForm.value = OtpFormState(emailOtpError = R.string.invalid_email_otp)
        } else {
            _registerForm.value = OtpFormState(isDataValid = true)
        }
    }

    // An SMS OTP is valid when it is not blank and has six characters
    private fun isSmsValid(otp: String): Boolean {
        // The characters are not checked, so "abc123" passes. Six spaces fail because of
        // isNotBlank.
        return otp.isNotBlank() && otp.length == 6
    }

    // An e-mail OTP is valid when it is not blank and has six characters
    private fun isEmailValid(otp: String): Boolean {
        return otp.isNotBlank() && otp.length == 6
    }

    /**
     * Maps the repository Result into _loginResult exactly as verifyOtp does, but logs the success
     * at error level.
     */
    fun newVerifyOtp(
        smsOtp: String,
        loginType: String,
        mobileOrEmailData: String
    ) {

        GlobalScope.launch {
            val result = loginRepository.newVerifyOtp(smsOtp, loginType, mobileOrEmailData)
            if (result is Result.Success) {
                Log.e("VerifyOTPResponse",result.data.toString())
                _loginResult.postValue(LoginResult(success = result.data?.let {
                    LoggedInUserView(
                        it
                    )
                }))
            } else if (result is Result.Fail) {
                _loginResult.postValue(LoginResult(error = result.data?.message))
            } else
                _loginResult.postValue(LoginResult(error = "Please try again!Login Failed"))
        }
    }

    fun reSendSMSOTP(mobileOrEmailData: String, loginType: String) {
        val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
        GlobalScope.launch {
            try {
                // Repeats the login request with the same identifier and login type to trigger a
                // new code.
                val response = api.newLoginUser(mobileOrEmailData, loginType)
                // Only a non-null body is posted; failed resends, network failures included, leave
                // resendSMSOtp unchanged.
                if (response.body() != null) {
                    resendSMSOtp.postValue(response.body())
                }
            } catch (e: Exception) {
            }
        }
    }
}
