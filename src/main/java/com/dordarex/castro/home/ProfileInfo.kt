/*
 * Fetches the profile with the stored user token and passes the response body to observers.
 */
package com.dordarex.castro.home

import android.util.Log
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.prefs.UserInfo

suspend fun HomeViewModel.loadProfileInfo(api: AstroApi) {
    val response = api.getProfile(UserInfo.token)
    if (response.body() != null) {
        if (response?.body()!!.data != null) {
            Log.e("ProfileResponse", "profile loaded")
        }
    }
    // This runs even when the body is null, so observers of profileData must handle null.
    profileData.postValue(response.body())

}
