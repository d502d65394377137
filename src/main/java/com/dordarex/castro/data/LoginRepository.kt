/*
 * Gives view models one entry point for the sign-in, OTP, profile and chat-intake calls. Each is a
 * suspend function that returns the data source's Result<LoginModel> unchanged.
 */
package com.dordarex.castro.data

import com.dordarex.castro.data.model.LoginModel

/**
 * Passes each request on to the data source; a missing value is sent as an empty string.
 */
class LoginRepository(val dataSource: LoginDataSource) {

    /**
     * Only login, newLogin and forgotPass accept nulls. For example, login(null, "pw") reaches the
     * data source as ("", "pw").
     */
    suspend fun login(username: String?, password: String?): Result<LoginModel> =
        dataSource.login(username.orEmpty(), password.orEmpty())

    suspend fun newLogin(username: String?, loginType: String?): Result<LoginModel> =
        dataSource.newLogin(username.orEmpty(), loginType.orEmpty())

    suspend fun forgotPass(username: String?): Result<LoginModel> =
        dataSource.forgotPass(username.orEmpty())

    suspend fun register(
        username: String, password: String, email: String, phone: String,
        lang: String, country: String, countryCode: String
    ): Result<LoginModel> =
        dataSource.register(username, password, email, phone, lang, country, countryCode)

    /**
     * Forwards to dataSource.verifyOpt with the arguments in the same order.
     */
    suspend fun verifyOtp(smsOtp: String, emailOtp: String, email: String, countryCode: String): Result<LoginModel> =
        dataSource.verifyOpt(smsOtp, emailOtp, email, countryCode)

    suspend fun newVerifyOtp(otp: String, loginType: String, data: String): Result<LoginModel> =
        dataSource.newVerifyOtp(otp, loginType, data)

    /**
     * All thirteen strings pass through in their declared order. Swapping two same-typed
     * parameters here would send each value under the other's name with no compile error.
     */
    suspend fun updateProfile(
        userId: String, fName: String, lName: String, gender: String,
        email: String, phone: String, dob: String, tob: String,
        cCity: String, cPinCode: String, pCity: String, pPincode: String,
        lang: String
    ): Result<LoginModel> =
        dataSource.updateProfile(userId, fName, lName, gender, email, phone, dob, tob, cCity, cPinCode, pCity, pPincode, lang)

    /**
     * Maps to dataSource.chatIntake, and the ten fields keep their order.
     */
    suspend fun updateChatInTake(
        fName: String, lName: String, phone: String, gender: String, dob: String, tob: String,
        pob: String, maritalStatus: String, occupation: String, topicConcern: String
    ): Result<LoginModel> =
        dataSource.chatIntake(fName, lName, phone, gender, dob, tob, pob, maritalStatus, occupation, topicConcern)
}
