/*
 * Turns a banner response into view-model state: a successful, non-empty list goes to bannerData
 * and bannerLoading is cleared.
 */
package com.dordarex.castro.home

import com.dordarex.castro.home.data.BannerData
import retrofit2.Response

internal fun HomeViewModel.applyBanners(response: Response<BannerData>?) {
    if (response != null && response.isSuccessful && response.body()?.data != null && response.body()?.data!!.isNotEmpty()) {
        bannerLoading.value = false
        bannerData.postValue(
            response.body()!!.data
        )
    } else {
        // A null, failed or empty response yields an empty list, so bannerData never receives null
        // from here.
        bannerData.postValue(ArrayList())
        bannerLoading.value = false
    }
}
