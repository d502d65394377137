/*
 * Backs a profile screen: it loads the signed-in user's profile, sends email and SMS one-time
 * codes, uploads a profile photo, saves profile edits through the repository, checks form fields,
 * and searches cities. Each network method first sets its loading flag with setValue, so it must
 * be called on the main thread. It then starts a coroutine that posts the result and clears the
 * flag. Every request sends UserInfo.token. A successful profile update writes the edited fields
 * back into UserInfo, so later requests and screens read the new values.
 */
package com.dordarex.castro.profile

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordarex.castro.R
import com.dordarex.castro.cities.CityStateData
import com.dordarex.castro.data.LoginRepository
import com.dordarex.castro.data.Result
import com.dordarex.castro.data.model.LoginModel
import com.dordarex.castro.login.LoggedInUserView
import com.dordarex.castro.login.LoginResult
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.data.ProfileData
import com.dordarex.castro.profile.data.UploadImageData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File

/**
 * The repository is used only by updateProfile; every other request builds its own AstroApi from
 * RetrofitHelper.
 */
class ProfileViewModel(private val loginRepository: LoginRepository) : ViewModel() {
    private val _registerForm = MutableLiveData<ProfileFormState>()

    /**
     * Read-only view of the form state, which only profileDataChanged writes.
     */
    val loginFormState: LiveData<ProfileFormState> = _registerForm
    val profileData: MutableLiveData<ProfileData> = MutableLiveData()
    val sendEmailOtp: MutableLiveData<LoginModel> = MutableLiveData()
    val sendSmsOtp: MutableLiveData<LoginModel> = MutableLiveData()
    val uploadImageStatus: MutableLiveData<UploadImageData> = MutableLiveData()
    /**
     * Covers the profile fetch only.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Shared by both code-sending requests, so it means at least one of them has not yet finished.
     */
    val loadingUpper: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set while a photo upload runs.
     */
    val photoLoading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set while a city search runs.
     */
    val cityStateLoading: MutableLiveData<Boolean> = MutableLiveData()
    val cityStateList: MutableLiveData<List<CityStateData>> = MutableLiveData()
    /**
     * Posted to only by updateProfile.
     */
    private val _loginResult = MutableLiveData<LoginResult>()
    val loginResult: LiveData<LoginResult> = _loginResult

    fun getProfileInfo() {
        // The flag is set before the coroutine starts, so observers see loading before any
        // response can clear it.
        loading.value = true
        val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
        GlobalScope.launch {
            try {
                val response = api.getProfile(UserInfo.token)
                loading.postValue(false)
                // A profile is posted only when both the body and its data are present; otherwise,
                // and on a network failure, only loading is cleared and observers get nothing.
                if(response.body() != null && response.body()!!.data != null) {
                    profileData.postValue(response.body()!!)
                }
            } catch (e: Exception) {
                loading.postValue(false)
            }
        }
    }

    fun sendEOtp() {
        // Email code request; any non-null body is posted as is, whatever its content, and a
        // failure only clears loadingUpper.
        loadingUpper.value = true
        val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
        GlobalScope.launch {
            try {
                val response = api.sendEmaiOtp(UserInfo.token)
                loadingUpper.postValue(false)
                if(response.body() != null) {
                    sendEmailOtp.postValue(response.body()!!)
                }
            } catch (e: Exception) {
                loadingUpper.postValue(false)
            }
        }
    }

    fun sendSmsOtp() {
        // Works like sendEOtp but calls the SMS endpoint; its result goes to the sendSmsOtp
        // LiveData of the same name.
        loadingUpper.value = true
        val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
        GlobalScope.launch {
            try {
                val response = api.sendSmsOtp(UserInfo.token)
                loadingUpper.postValue(false)
                if(response.body() != null) {
                    sendSmsOtp.postValue(response.body()!!)
                }
            } catch (e: Exception) {
                loadingUpper.postValue(false)
            }
        }
    }

    fun uploadProfilePhoto(fileName: String) {
        photoLoading.value = true
        GlobalScope.launch {
            try {
                // The file is read from the given path and sent under the form field "file", with
                // the full path string as the part's file name.
                val    requestBody = RequestBody.create("image/octet-stream".toMediaTypeOrNull(), File(fileName))
                val body = MultipartBody.Part.createFormData("file", fileName, requestBody)
                val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
                val response = api.uploadDoc(body, UserInfo.token)
                // A code outside 2xx takes this path, and the error body is parsed as JSON with
                // "status" and "message" keys.
                if(!response.isSuccessful) {
                    val error = JSONObject(response.errorBody()!!.string())
                    // Uses an empty string as the third field, where the catch branch below uses
                    // null.
                    uploadImageStatus.postValue(UploadImageData(error.getInt("status"), error.getString("message"), ""))
                }
                photoLoading.postValue(false)
                // Retrofit gives no body for a non-2xx response, so a failed upload posts only the
                // error data above, and a success posts only this body.
                if(response.body() != null) {
                    uploadImageStatus.postValue(response.body()!!)
                }
            } catch (e: Exception) {
                // A network failure or an error body that is not that JSON.
                photoLoading.postValue(false)
                uploadImageStatus.postValue(UploadImageData(0, "Please try again", null))
            }
        }
    }

    fun updateProfile(
        userId: String,
        fName: String,
        lName: String,
        gender: String,
        email: String,
        phone: String,
        dob: String,
        tob: String,
        cCity: String,
        cPinCode: String,
        pCity: String,
        pPincode: String,
        lang: String
    ) {
        // No loading flag is set here; observers learn the outcome only from loginResult.
        GlobalScope.launch {
            val result =
                loginRepository.updateProfile(
                    userId,
                    fName,
                    lName,
                    gender,
                    email,
                    phone,
                    dob,
                    tob,
                    cCity,
                    cPinCode,
                    pCity,
                    pPincode,
                    lang
                )

            // Success, Fail and any other Result each post exactly one LoginResult.
            when (result) {
                is Result.Success -> {
                    // Only these fields are cached locally; email, phone and language go to the
                    // server but are not stored in UserInfo.
                    UserInfo.name = fName
                    UserInfo.lastName = lName
                    UserInfo.gender = gender
                    UserInfo.dob = dob
                    UserInfo.tob = tob
                    UserInfo.cCity = cCity
                    UserInfo.cPincode = cPinCode
                    UserInfo.pCity = pCity
                    UserInfo.pPincode = pPincode
                    // If the success carries no data, the posted LoginResult has neither a success
                    // nor an error.
                    _loginResult.postValue(LoginResult(success = result.data?.let {
                        LoggedInUserView(
                            displayUser = it
                        )
                    }))
                }

                is Result.Fail -> {
                    _loginResult.postValue(LoginResult(error = result.data?.message))
                }

                else -> {
                    // The two strings are joined with no space, so the message reads "Please try
                    // again!Login Failed".
                    _loginResult.postValue(LoginResult(error = "Please try again!" + "Login Failed"))
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and only the first failing field gets an error. For example, a
     * blank dob together with a bad email sets only dobError. currentCity is accepted but not
     * checked.
     */
    fun profileDataChanged(
        username: String,
        lastName: String,
        dob: String,
        tob: String,
        pobCity: String,
        email: String,
        currentCity: String,

    ) {
        if (!isUserNameValid(username)) {
            _registerForm.value = ProfileFormState(firstnameError = R.string.invalid_username)
        } else if (!isUserNameValid(lastName)) {
            _registerForm.value = ProfileFormState(lastnameError = R.string.invalid_last_name)
        } else if (!isUserNameValid(dob)) {
            _registerForm.value = ProfileFormState(dobError = R.string.invalid_dob)
        } else if (!isUserNameValid(tob)) {
            _registerForm.value = ProfileFormState(tobError = R.string.invalid_tob)
        } else if (!isUserNameValid(pobCity)) {
            _registerForm.value = ProfileFormState(pobCityError = R.string.invalid_pob)
        } else if (!isEmailValid(email.trim())) {
            _registerForm.value = ProfileFormState(emailError = R.string.invalid_email)
        } else {
            _registerForm.value = ProfileFormState(isDataValid = true)
        }
    }

    private fun isUserNameValid(username: String): Boolean {
        // Fails for empty or whitespace-only text, so "  " is rejected and " a" passes.
        return username.isNotBlank()
    }

    private fun isEmailValid(email: String): Boolean {
        // Uses Android's built-in email pattern, which must match the whole string.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isPhoneValid(phone: String): Boolean {
        // Uses Android's built-in phone pattern, which must match the whole string.
        return Patterns.PHONE.matcher(phone).matches()
    }

    private fun isPasswordValid(password: String): Boolean {
        // Needs at least six characters: "abcde" fails and "abcdef" passes.
        return password.length > 5
    }
    private fun isPincodeValid(pincode: String): Boolean {
        // Same length rule as passwords: at least six characters.
        return pincode.length > 5
    }
    private fun isLanguage(lang: String): Boolean {
        // Any non-empty text passes, including whitespace.
        return lang.isNotEmpty()
    }

    private fun isConfirmPasswordValid(password: String, confPass: String): Boolean {
        // Both the length rule and exact, case-sensitive equality must hold.
        return confPass.length > 5 && confPass.equals(password)
    }

    fun getCityStateList(searchString: String) {
        cityStateLoading.value = true
        // The request runs on the IO dispatcher; the result handling below moves to Main, because
        // setValue must run on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
                val response = api.getCityState(UserInfo.token, searchString)
                println("token ${UserInfo.token}")
                println("response ${response.body()}  ${response.isSuccessful}")
                withContext(Dispatchers.Main) {
                    // A failed response, missing data and an empty list are all handled the same
                    // way: observers get a fresh empty list.
                    if (response.isSuccessful && response.body()?.data != null && response.body()?.data!!.isNotEmpty()) {
                        cityStateLoading.value = false
                        cityStateList.postValue(response.body()!!.data)
                    } else {
                        cityStateList.postValue(ArrayList())
                        cityStateLoading.value = false
                    }
                }
            } catch (e: Exception) {
                // A network failure ends like a failed search: an empty list.
                cityStateList.postValue(ArrayList())
                cityStateLoading.postValue(false)
            }
        }
    }

}
