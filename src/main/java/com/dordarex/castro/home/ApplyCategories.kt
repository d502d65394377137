/*
 * Turns a categories response into view-model state: a successful, non-empty list goes to catList
 * and catLoading is cleared.
 */
package com.dordarex.castro.home

import com.dordarex.castro.home.data.CategoriesData
import retrofit2.Response

internal fun HomeViewModel.applyCategories(response: Response<CategoriesData>?) {
    if (response != null && response.isSuccessful && response.body()?.data != null && response.body()?.data!!.isNotEmpty()) {
        catLoading.value = false
        catList.postValue(
            response.body()!!.data
        )
    } else {
        // A null, failed or empty response yields an empty list, so catList never receives null
        // from here.
        catList.postValue(ArrayList())
        catLoading.value = false
    }
}
