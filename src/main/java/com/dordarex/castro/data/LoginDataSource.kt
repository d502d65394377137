/*
 * Wraps account-related calls to the AstroApi Retrofit service into Result<LoginModel> values,
 * using the same pattern in every method. Each suspend method gets the service from RetrofitHelper
 * and awaits the HTTP response. It returns Success with the body when the status code is 200 or
 * lower. A higher code has its error body parsed as JSON, and the status and message from it
 * become a Fail carrying a LoginModel. Anything thrown becomes an Error wrapping an IOException.
 * Token, city, pincode and language values are read from UserInfo at the moment a call runs, not
 * passed in.
 */
package com.dordarex.castro.data

import android.util.Log
import com.dordarex.castro.data.model.LoginModel
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.prefs.UserInfo
import java.io.IOException
import org.json.JSONObject

/**
 * Class that handles authentication w/ login credentials and retrieves user information.
 */
class LoginDataSource {

    suspend fun login(username: String, password: String): Result<LoginModel> {

        try {
            // A new service proxy is created from the Retrofit instance on every call, and this
            // class keeps no state between calls.
            val service = RetrofitHelper.getInstance().create(AstroApi::class.java)

            val response = service.loginUser(username, password)

            print(response.body())

            // The cut-off is strictly above 200. For example, 200 goes on to Success, while 404 or
            // 500 land here.
            if (response.code() > 200) {

                // The error body is expected to be JSON with an integer "status" and a string
                // "message". If parsing fails or either key is missing, getInt or getString throws
                // and the catch below returns Error instead of Fail.
                val resObj = JSONObject(response.errorBody()?.string())
                // Only status and message come from the error body, so the remaining two
                // constructor arguments are filled with an empty string and null.
                return Result.Fail(
                    LoginModel(
                        resObj.getInt("status"),
                        resObj.getString("message"),
                        "",
                        null
                    )
                )
            }
            // Retrofit's body() is nullable, and it is handed to Success without a null check.
            return Result.Success(response.body())

        } catch (t: Throwable) {
            // Every Throwable, from a network failure to a JSON parse error, is wrapped with the
            // original kept as its cause, so callers handle one Error shape.
            return Result.Error(IOException("Error logging in", t))
        }
    }

    suspend fun register(
            username: String, password: String, email: String, phone: String,
            lang: String, country: String, countryCode: String
    ): Result<LoginModel> {
        try {
            val service = RetrofitHelper.getInstance().create(AstroApi::class.java)

            // Arguments follow AstroApi's declared order rather than this method's parameter
            // order: email comes first, then password, lang and username.
            val response = service.registerUser(
                    email, password, lang, username,
                    phone, country, countryCode
            )

            print(response.body())

            if (response.code() > 200) {

                val resObj = JSONObject(response.errorBody()?.string())
                return Result.Fail(
                    LoginModel(
                        resObj.getInt("status"),
                        resObj.getString("message"),
                        "",
                        null
                    )
                )
            }
            return Result.Success(response.body())

        } catch (t: Throwable) {
            return Result.Error(IOException("Error logging in", t))
        }
    }

    suspend fun updateProfile(
            userId: String, fName: String, lName: String, gender: String,
            email: String, phone: String, dob: String, tob: String,
            cCity: String, cPinCode: String, pCity: String, pPincode: String,
            lang: String
    ): Result<LoginModel> {

        try {
            val service = RetrofitHelper.getInstance().create(AstroApi::class.java)

            // The API order puts pCity and pPincode before cCity and cPinCode, the reverse of this
            // method's parameters. The token is taken from UserInfo rather than passed in. The
            // language is wrapped in brackets, so "en" is sent as "[en]".
            val response = service.updateProfile(
                userId, fName, lName,
                gender, email, phone,
                dob, tob, pCity,
                pPincode, cCity, cPinCode,
                UserInfo.token, "[$lang]"
            )

            print(response.body())
            Log.d("inputRequest ", email)

            if (response.code() > 200) {

                val resObj = JSONObject(response.errorBody()?.string())
                return Result.Fail(
                    LoginModel(
                        resObj.getInt("status"),
                        resObj.getString("message"),
                        "",
                        null
                    )
                )
            }
            return Result.Success(response.body())

        } catch (t: Throwable) {
            return Result.Error(IOException("Error logging in", t))
        }
    }

    suspend fun chatIntake(fName: String, lName: String, phone: String, gender: String,
                           dob: String, tob: String, pob: String, maritalStatus: String, occupation: String,
                           topicConcer: String): Result<LoginModel> {
        try {
            val service = RetrofitHelper.getInstance().create(AstroApi::class.java)

            // The two city fields fall back to pob only when the matching UserInfo city is empty.
            // For example, with UserInfo.pCity "" and pob "Pune", "Pune" is sent. The pincodes,
            // token and language always come from UserInfo, whatever the arguments are.
            val response = service.chatIntake(
                fName, lName,
                dob, phone,
                tob, if (UserInfo.pCity.length > 0 ) UserInfo.pCity else pob,
                gender, maritalStatus , occupation, topicConcer,
                UserInfo.pPincode,if (UserInfo.cCity.length > 0 ) UserInfo.cCity else pob,
                UserInfo.cPincode, UserInfo.token, UserInfo.language
            )

            print(response.body())

            if (response.code() > 200) {

                val resObj = JSONObject(response.errorBody()?.string())
                return Result.Fail(
                    LoginModel(
                        resObj.getInt("status"),
                        resObj.getString("message"),
                        "",
                        null
                    )
                )
            }
            return Result.Success(response.body())

        } catch (t: Throwable) {
            return Result.Error(IOException("Error logging in", t))
        }
    }

    suspend fun forgotPass(username: String): Result<LoginModel> {
        try {
            val service = RetrofitHelper.getInstance().create(AstroApi::class.java)

            // Only the username is sent. The result follows the same Success, Fail and Error
            // mapping as login.
            val response = service.sumbitForgotPass(
                username
            )

            print(response.body())

            if (response.code() > 200) {

                val resObj = JSONObject(response.errorBody()?.string())
                return Result.Fail(
                    LoginModel(
                        resObj.getInt("status"),
                        resObj.getString("message"),
                        "",
                        null
                    )
                )
            }
            return Result.Success(response.body())

        } catch (t: Throwable) {
            return Result.Error(IOException("Error logging in", t))
        }
    }

    suspend fun verifyOpt(
            smsOtp: String,
            emailOtp: String,
            email: String,
            isoCode: String
    ): Result<LoginModel> {

        try {
            val service = RetrofitHelper.getInstance().create(AstroApi::class.java)

            // Both OTP codes go in one request together with the email and isoCode, so the server
            // checks them together.
            val response = service.verifyOtp(
                smsOtp, emailOtp, email, isoCode
            )

            print(response.body())

            if (response.code() > 200) {

                val resObj = JSONObject(response.errorBody()?.string())
                return Result.Fail(
                    LoginModel(
                        resObj.getInt("status"),
                        resObj.getString("message"),
                        "",
                        null
                    )
                )
            }
            return Result.Success(response.body())

        } catch (t: Throwable) {
            return Result.Error(IOException("Error logging in", t))
        }
    }


    /**
     * Sends the username with a loginType and no password. The error handling matches login, with
     * the body printed under a "newLogin" prefix.
     */
    suspend fun newLogin(username: String, loginType: String): Result<LoginModel> {
        try {
            val service = RetrofitHelper.getInstance().create(AstroApi::class.java)

            val responseRaw = service.newLoginUser(username, loginType)

            println("newLogin " + responseRaw.body())

            if (responseRaw.code() > 200) {
                val revObj = JSONObject(responseRaw.errorBody()?.string())

                return Result.Fail(
                    LoginModel(
                        revObj.getInt("status"),
                        revObj.getString("message"), "", null
                    )
                )

            }
            return Result.Success(responseRaw.body())
        } catch (t: Throwable) {
            return Result.Error(IOException("Error logging in", t))
        }

    }

    suspend fun newVerifyOtp(
        smsOtp: String,
        loginType: String, mobileOrEmailData: String): Result<LoginModel>{
        try {
            val service = RetrofitHelper.getInstance().create(AstroApi::class.java)

            // Unlike verifyOpt, this sends a single OTP plus the loginType and the mobile-or-email
            // value, so it is meant to follow newLogin.
            val response = service.newVerifyOtp(
                smsOtp, loginType, mobileOrEmailData )

            print(response.body())

            if (response.code() > 200) {

                val resObj = JSONObject(response.errorBody()?.string())
                return Result.Fail(
                    LoginModel(
                        resObj.getInt("status"),
                        resObj.getString("message"),
                        "",
                        null
                    )
                )
            }
            return Result.Success(response.body())

        } catch (t: Throwable) {
            return Result.Error(IOException("Error logging in", t))
        }
    }

    fun logout() {
    }
}
