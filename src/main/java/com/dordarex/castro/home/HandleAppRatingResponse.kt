/*
 * Posts the status from a successful rating response to addRatingApiStatus; a failed or null
 * response is only logged with its error body.
 */
package com.dordarex.castro.home

import android.util.Log
import com.dordarex.castro.astrologers.data.ConsultantAvailabilityResponse
import retrofit2.Response

internal fun HomeViewModel.handleAppRatingResponse(response: Response<ConsultantAvailabilityResponse>?) {
    if (response != null && response.isSuccessful) {
        Log.d("HomeViewModel", "submitAppRating: " + response.body()
            .toString())
        println(response.body().toString())
        // postValue can be called from any thread, and observers get the status later on the main
        // thread.
        addRatingApiStatus.postValue(response.body()!!.status)
    } else {
        Log.d("HomeViewModel", "submitAppRating: " + response?.errorBody())
    }
}
