/*
 * Sends a push token to the server along with the stored user token, then checks the result on the
 * main thread without using it.
 */
package com.dordarex.castro.home

import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.prefs.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveFcmToken(token: String) {
    // A new AstroApi service is created on every call instead of being passed in.
    val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
    val response = api.saveToken(UserInfo.token, token)
    withContext(Dispatchers.Main) {
        // The response is only inspected; nothing is done with it.
        if (response.isSuccessful && response.body()?.data != null) {
        }
    }
}
