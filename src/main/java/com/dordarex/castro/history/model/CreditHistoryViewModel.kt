/*
 * Fetches credit history with the stored user token and publishes it reversed, with a loading
 * flag, as LiveData; getCreditHistory runs the request on an IO coroutine, then returns to the
 * main thread to publish.
 */
package com.dordarex.castro.history.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordarex.castro.history.data.CreditMainData
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.prefs.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreditHistoryViewModel : ViewModel() {
    val creditHistroyList = MutableLiveData<List<CreditMainData>>()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()

    fun getCreditHistory() {
        // Set synchronously, so this must be called on the main thread.
        loading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
            // A network failure gives a null response, which ends in the empty result.
            val response = try { api.getCreditHistory(UserInfo.token) } catch (e: Exception) { null }
            withContext(Dispatchers.Main) {
                if (response != null && response.isSuccessful && response.body()?.data != null && response.body()?.data!!.isNotEmpty()) {
                    println(response.body().toString())
                    loading.value = false
                    // asReversed gives a reversed view, so server order [a, b, c] is observed as
                    // [c, b, a]; any failure or empty data instead publishes an empty list.
                    creditHistroyList.postValue(response.body()!!.data!!.asReversed())
                } else {
                    creditHistroyList.postValue(ArrayList())
                    loading.value = false
                }
            }
        }

    }
}
