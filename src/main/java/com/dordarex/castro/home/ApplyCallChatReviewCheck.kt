/*
 * Publishes the review-check status from a call/chat review response to checkReviewStatus, logging
 * the body on success and the error body otherwise.
 */
package com.dordarex.castro.home

import android.util.Log
import com.dordarex.castro.history.data.CallChatReviewApiData
import retrofit2.Response

internal fun HomeViewModel.applyCallChatReviewCheck(response: Response<CallChatReviewApiData>?) {
    if (response != null && response.isSuccessful) {
        Log.d("HomeViewModel", "getCallChatReviewCheckApi: ${response.body()}")
        println(response.body().toString())
        checkReviewStatus.postValue(response.body()!!.status)
    } else {
        Log.d("HomeViewModel", "getCallChatReviewCheckApi: ${response?.errorBody()}")
        // A null or unsuccessful response posts null, so observers must handle a missing status.
        checkReviewStatus.postValue(null)
    }
}
