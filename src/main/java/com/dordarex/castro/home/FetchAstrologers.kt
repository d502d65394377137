/*
 * Loads astrologer data for one category id and spreads it across the view model's observable
 * fields: the whole result goes to astroList, and its connected, busy-in-call, busy-in-chat,
 * language and sub-category lists each go to their own field. The request runs on the caller's
 * dispatcher, and the results are applied on the main thread.
 */
package com.dordarex.castro.home

import android.util.Log
import com.dordarex.castro.astrologers.data.AstroMainData
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.fetchAstrologers(id: Int) {
    val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
    // Only IOException becomes a null response that takes the failure branch; any other exception
    // reaches the caller.
    val response = try { api.getCategoriesDetail(id, 1) } catch (e: IOException) { null }
    // ourAstLoading is assigned directly instead of posted, so this block needs the main thread.
    withContext(Dispatchers.Main) {
        if (response != null && response.isSuccessful && response.body()?.data != null) {
            Log.d("getAstrologers", response.body()?.data.toString())
            ourAstLoading.value = false
            astroList.postValue(response.body()!!.data)
            connectedAstroList.postValue(
                response.body()!!.data.connected
            )
            busyInCallAstro.postValue(
                response.body()!!.data.callresult
            )
            busyInChatAstro.postValue(
                response.body()!!.data.chatresult
            )
            // Null entries are dropped from the language and sub-category lists before they are
            // posted.
            languageData.postValue(
                response.body()!!.data.languageData.filterNotNull()
            )
            allSubCategories.postValue(
                response.body()!!.data.allSubCategories.filterNotNull()
            )
        } else {
            // On failure, a network failure too, only astroList gets an empty result, so the
            // connected, busy, language and sub-category lists keep their previous values.
            astroList.postValue(AstroMainData(ArrayList(), ArrayList()))
            ourAstLoading.value = false
        }
    }
}
