package com.dordarex.castro.home

import android.util.Log
import com.dordarex.castro.astrologers.data.PreviousAstroData
import com.dordarex.castro.astrologers.data.PreviousAstroMainData
import retrofit2.Response

/**
 * On failure, a network failure (null response) or a null body, observers still get an empty
 * PreviousAstroMainData with three empty lists, and loading stops either way.
 */
fun HomeViewModel.handlePreConsultantsResponse(response: Response<PreviousAstroData>?) {
    if (response != null && response.isSuccessful && response.body()?.data != null) {
        Log.d("HomeViewModel", "getPreCosultanats: loaded")
        preConsultantLoading.value = false
        previousListData.postValue(response.body()!!.data)
    } else {
        previousListData.postValue(
            PreviousAstroMainData(
                arrayListOf(),
                arrayListOf(),
                arrayListOf()
            )
        )
        preConsultantLoading.value = false
    }
}
