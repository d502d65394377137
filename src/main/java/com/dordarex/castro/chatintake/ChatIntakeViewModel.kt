/*
 * Checks the chat intake form fields and sends them through LoginRepository. Validation writes a
 * ChatInTakeFormState to loginFormState. Submission runs the repository call, copies some fields
 * into the shared UserInfo object on success and writes a LoginResult to loginResult.
 * updateChatIntake never reads the form state, so the two paths are joined only by whoever calls
 * them.
 */
package com.dordarex.castro.chatintake

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dordarex.castro.R
import com.dordarex.castro.data.LoginRepository
import com.dordarex.castro.data.Result
import com.dordarex.castro.login.LoggedInUserView
import com.dordarex.castro.login.LoginResult
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.data.ProfileData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatIntakeViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    /**
     * Private backing field for loginFormState: the names differ, but it is the same live data.
     */
    private val _registerForm = MutableLiveData<ChatInTakeFormState>()
    val loginFormState: LiveData<ChatInTakeFormState> = _registerForm
    /**
     * No method here writes profileData or loading; both are public and mutable, so other code
     * sets them.
     */
    val profileData = MutableLiveData<ProfileData>()

    val loading = MutableLiveData<Boolean>()
    private val _loginResult = MutableLiveData<LoginResult>()
    val loginResult: LiveData<LoginResult> = _loginResult
    fun updateChatIntake(
        fName: String,
        lName: String,
        phone: String,
        gender: String,
        dob: String,
        tob: String,
        pob: String,
        maritalStatus: String,
        occupation: String,
        topicConcern: String
    ) {
        // The repository call runs in a coroutine on IO, so results are sent with postValue, which
        // can be called from any thread; it is cancelled when the screen is left for good.
        viewModelScope.launch(Dispatchers.IO) {
            val result = loginRepository.updateChatInTake(
                fName,
                lName,
                phone,
                gender,
                dob,
                tob,
                pob,
                maritalStatus,
                occupation,
                topicConcern
            )

            // Three outcomes are handled: Success, Fail, and any other Result subtype.
            if (result is Result.Success) {
                // UserInfo is written from the IO thread before the result is posted. Gender,
                // marital status, occupation and topic are not copied, and place of birth is
                // stored as pCity.
                UserInfo.name=fName
                UserInfo.lastName=lName
                UserInfo.dob=dob
                UserInfo.tob=tob
                UserInfo.phone=phone
                UserInfo.pCity=pob
                // When result.data is null, success is null and no LoggedInUserView is built.
                _loginResult.postValue(LoginResult(success = result.data?.let { LoggedInUserView(it) }))

            } else if (result is Result.Fail) {
                // The error is the message carried in the failure data, or null when that data is
                // null.
                _loginResult.postValue(LoginResult(error = result.data?.message))
            } else {
                // Any result that is neither Success nor Fail falls back to a fixed message.
                _loginResult.postValue(LoginResult(error = "Please try again!"))
            }
        }
    }

    /**
     * Fields are checked in order and only the first blank one sets an error. For example, a blank
     * last name and a blank dob yield only lastnameError. Assigning .value must happen on the main
     * thread.
     */
    fun chatIntakeDataChanged(
        username: String,
        lastName: String,
        dob: String,
        tob: String,
        pob: String,
        maritalStatus: String,
        occupation: String,
        topicConcern: String
    ) {
        if (!isUserNameValid(username)) {
            _registerForm.value = ChatInTakeFormState(firstnameError = R.string.invalid_firstname)
        } else if (!isUserNameValid(lastName)) {
            _registerForm.value = ChatInTakeFormState(lastnameError = R.string.invalid_last_name)
        } else if (!isUserNameValid(dob)) {
            _registerForm.value = ChatInTakeFormState(dobError = R.string.invalid_dob)
        } else if (!isUserNameValid(tob)) {
            _registerForm.value = ChatInTakeFormState(tobError = R.string.invalid_tob)
        } else if (!isUserNameValid(pob)) {
            _registerForm.value = ChatInTakeFormState(pobError = R.string.invalid_pob)
        } else if (!isUserNameValid(maritalStatus)) {
            _registerForm.value = ChatInTakeFormState(maritalStatusError = R.string.invalid_marital)
        } else if (!isUserNameValid(occupation)) {
            _registerForm.value = ChatInTakeFormState(occupationError = R.string.invalid_occupation)
        } else if (!isUserNameValid(topicConcern)) {
            _registerForm.value = ChatInTakeFormState(topicConcernError = R.string.invalid_topic)
        } else {
            _registerForm.value = ChatInTakeFormState(isDataValid = true)
        }
    }

    /**
     * The only test is isNotBlank, and every field uses it, including dob and tob, so no format is
     * checked. For example, "   " fails but "abc" passes as a date.
     */
    private fun isUserNameValid(username: String): Boolean {
        return username.isNotBlank()
    }
}
