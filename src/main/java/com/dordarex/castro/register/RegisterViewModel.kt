/*
 * Backs the sign-up screen. registerDataChanged validates fields on the main thread and sets the
 * form state. getLanguage fetches languages on the IO dispatcher into langList. register runs the
 * repository call in a coroutine and posts a LoginResult. Background work uses postValue because
 * it runs off the main thread.
 */
package com.dordarex.castro.register

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordarex.castro.R
import com.dordarex.castro.astrologers.data.LanguageData
import com.dordarex.castro.data.LoginRepository
import com.dordarex.castro.data.Result
import com.dordarex.castro.login.LoggedInUserView
import com.dordarex.castro.login.LoginResult
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Sign-up form checks, the language list and the account creation, each exposed as LiveData.
 */
class RegisterViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    private val _registerForm = MutableLiveData<RegisterFormState>()
    /**
     * Despite its name, this exposes the register form state.
     */
    val loginFormState: LiveData<RegisterFormState> = _registerForm

    private val _loginResult = MutableLiveData<LoginResult>()
    val loginResult: LiveData<LoginResult> = _loginResult

    /**
     * Public and mutable. It holds null after a failed or empty fetch, so observers must handle
     * null.
     */
    val langList = MutableLiveData<List<LanguageData>?>()

    fun getLanguage() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
                // Retrofit's body() is null for an unsuccessful HTTP reply, so that case also
                // posts null.
                langList.postValue(api.getLanguageList().body()?.data)
            } catch (e: Exception) {
                // Any failure, including network or parsing errors, reaches observers as null.
                langList.postValue(null)
            }
        }
    }

    fun register(
        username: String, password: String, email: String, phone: String,
        lang: String, country: String, countryCode: String
    ) {
        GlobalScope.launch {
            val result = loginRepository.register(username, password, email, phone, lang, country, countryCode)
            if (result is Result.Success) {
                // A success without data posts a result with neither success nor error set.
                _loginResult.postValue(LoginResult(success = result.data?.let { LoggedInUserView(it) }))
            } else if (result is Result.Fail) {
                // Fail carries the server's message, which may itself be null.
                _loginResult.postValue(LoginResult(error = result.data?.message))
            } else {
                // Any other Result outcome gets a generic retry message.
                _loginResult.postValue(LoginResult(error = "Please try again!"))
            }
        }
    }

    /**
     * Reports only the first failing field; the terms must be accepted for the form to be valid.
     */
    fun registerDataChanged(
        username: String, email: String, password: String, confPassword: String,
        phone: String, lang: String, tnc: Boolean
    ) {
        // Checks run top to bottom. For example, a blank username with a bad e-mail reports only
        // the username error.
        if (username.isBlank()) {
            _registerForm.value = RegisterFormState(usernameError = R.string.invalid_username)
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            _registerForm.value = RegisterFormState(emailError = R.string.invalid_email)
        } else if (password.length < 8) {
            _registerForm.value = RegisterFormState(passwordError = R.string.invalid_password)
        } else if (confPassword != password) {
            // The comparison is exact, so a trailing space in either field counts as a mismatch.
            _registerForm.value = RegisterFormState(confirmPasswordError = R.string.invalid_conf_password)
        } else if (!Patterns.PHONE.matcher(phone).matches()) {
            _registerForm.value = RegisterFormState(phoneError = R.string.invalid_phone)
        } else {
            // When every field passes but the terms are unticked, no error is shown, yet the form
            // stays invalid.
            _registerForm.value = RegisterFormState(isDataValid = tnc)
        }
    }
}
