/*
 * Holds the login screens' input validation and the outcome of three repository calls, exposing
 * each as read-only LiveData backed by a private mutable field. The suspend calls login, newLogin
 * and forgotPass each await a LoginRepository result and map it onto one shared LoginResult
 * stream, so an observer sees only the latest outcome and cannot tell which call produced it. The
 * DataChanged methods validate raw input synchronously and push a LoginFormState into one of three
 * separate form streams, reporting at most one error at a time.
 */
package com.dordarex.castro.login

import android.util.Log
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordarex.castro.R
import com.dordarex.castro.data.LoginRepository
import com.dordarex.castro.data.Result

class LoginViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    /**
     * Written only by loginDataChanged.
     */
    private val _loginForm = MutableLiveData<LoginFormState>()
    val loginFormState: LiveData<LoginFormState> = _loginForm

    /**
     * Written only by newLoginDataChanged.
     */
    private val _newLoginForm = MutableLiveData<LoginFormState>()
    val newLoginFormState: LiveData<LoginFormState> = _newLoginForm

    /**
     * Written only by forgotDataChanged.
     */
    private val _forgotForm = MutableLiveData<LoginFormState>()
    val forgotFormState: LiveData<LoginFormState> = _forgotForm


    /**
     * Shared by login, newLogin and forgotPass, which all write with postValue so they may run on
     * a background coroutine; several posts made before the main thread runs can collapse into the
     * last one.
     */
    private val _loginResult = MutableLiveData<LoginResult>()
    val loginResult: LiveData<LoginResult> = _loginResult

    /**
     * A Success with null data still posts a LoginResult whose success is null, and a Fail with a
     * null payload or message posts a null error, so observers must handle both fields being null.
     * Any other result posts a fixed error message.
     */
    suspend fun login(username: String?, password: String?) {
        val result = loginRepository.login(username, password)
        if (result is Result.Success) {
            val data = result.data
            val loggedInUserView = data?.let { LoggedInUserView(it) }
            _loginResult.postValue(LoginResult(success = loggedInUserView))
        } else if (result is Result.Fail) {
            _loginResult.postValue(LoginResult(error = result.data?.message))
        } else {
            _loginResult.postValue(LoginResult(error = "Please try again!Login Failed"))
        }
    }

    suspend fun newLogin(username: String?, loginType: String?) {
        val result = loginRepository.newLogin(username, loginType)
        // Logs the raw result to standard output and, on success, to Logcat under the tag
        // "LoginResponse".
        println("LoginResponse $result")
        if (result is Result.Success) {
            Log.d("LoginResponse", "${result.data}")
            val data = result.data
            val loggedInUserView = data?.let { LoggedInUserView(it) }
            _loginResult.postValue(LoginResult(success = loggedInUserView))
        } else if (result is Result.Fail) {
            _loginResult.postValue(LoginResult(error = result.data?.message))
        } else {
            _loginResult.postValue(LoginResult(error = "Please try again!Login Failed"))
        }
    }

    suspend fun forgotPass(username: String?) {
        val result = loginRepository.forgotPass(username = username)
        if (result is Result.Success) {
            val data = result.data
            val loggedInUserView = data?.let { LoggedInUserView(it) }
            _loginResult.postValue(LoginResult(success = loggedInUserView))
        } else if (result is Result.Fail) {
            _loginResult.postValue(LoginResult(error = result.data?.message))
        } else {
            _loginResult.postValue(LoginResult(error = "Please try again"))
        }
    }

    /**
     * Uses the value setter, so it must be called on the main thread. Checks run in order and stop
     * at the first failure: username "a@b" fails the e-mail pattern and only the username error is
     * reported, even if the password is also too short.
     */
    fun loginDataChanged(username: String, password: String) {
        if (!isUserNameValid(username)) {
            _loginForm.value = LoginFormState(usernameError = R.string.invalid_username)
        } else if (!isPasswordValid(password)) {
            _loginForm.value = LoginFormState(passwordError = R.string.invalid_password)
        } else {
            _loginForm.value = LoginFormState(isDataValid = true)
        }
    }

    fun forgotDataChanged(username: String) {
        if (!isUserNameValid(username)) {
            _forgotForm.value = LoginFormState(usernameError = R.string.invalid_username)
        } else {
            _forgotForm.value = LoginFormState(isDataValid = true)
        }
    }

    // Input with '@' must be a valid e-mail address; anything else only needs to be non-blank
    private fun isUserNameValid(username: String): Boolean {
        return if (username.contains('@')) {
            Patterns.EMAIL_ADDRESS.matcher(username).matches()
        } else {
            username.isNotBlank()
        }
    }

    /**
     * Requires at least 8 characters: "abcdefg" (7) fails and "abcdefgh" (8) passes; the
     * characters themselves are not checked.
     */
    private fun isPasswordValid(password: String): Boolean {
        return password.length > 7
    }

    /**
     * Type "1" needs exactly 10 characters after trimming the ends, so " 9876543210 " passes and
     * "98765 43210" (11) fails; type "2" reuses the username rule; any other loginType is reported
     * valid without looking at the input.
     */
    fun newLoginDataChanged(inputTextField: String, loginType: String) {
        if (loginType == "1" && inputTextField.trim().length != 10) {
            _newLoginForm.value = LoginFormState(usernameError = R.string.invalid_mobile)
        } else if (loginType == "2" && !isUserNameValid(inputTextField)) {
            _newLoginForm.value = LoginFormState(usernameError = R.string.invalid_username)
        } else {
            _newLoginForm.value = LoginFormState(isDataValid = true)
        }
    }
}
