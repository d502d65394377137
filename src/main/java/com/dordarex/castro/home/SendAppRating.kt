/*
 * Sends the rating with the stored token and user id through the Retrofit API, then passes the
 * response to handleAppRatingResponse on the main thread.
 */
package com.dordarex.castro.home

import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.prefs.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.sendAppRating(rating: String) {
    val apiInterface =
        RetrofitHelper.getInstance().create(AstroApi::class.java)

    val token = UserInfo.token
    val userId = UserInfo.userId

    val response = apiInterface.addAppRating(
        token,
        rating,
        userId
    )
    // The request runs in the caller's context, and only the response handling moves to Main.
    withContext(Dispatchers.Main) {
        handleAppRatingResponse(response)
    }
}
