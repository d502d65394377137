package com.dordarex.castro.home

import android.util.Log
import com.dordarex.castro.astrologers.data.AstroData
import com.dordarex.castro.astrologers.data.AstroMainData
import com.google.gson.Gson
import retrofit2.Response

fun HomeViewModel.handleTopConsultantsResponse(response: Response<AstroData>?) {
    if (response != null && response.isSuccessful && response.body()?.data != null) {
        // Gson serializes the whole consultant data just for this log line.
        Log.d("HomeViewModel", "getTopConsultants: ${Gson().toJson(response.body()?.data)}")
        consultantLoading.value = false
        consultatsList.postValue(response.body()!!.data)
    } else {
        // Failures, a network failure (null) too, post an AstroMainData with two empty lists, so
        // observers always get a value.
        consultatsList.postValue(AstroMainData(arrayListOf(), arrayListOf()))
        consultantLoading.value = false

    }
}
