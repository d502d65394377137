/*
 * Fetches the FAQ list from the API on the IO dispatcher and publishes the results through the
 * faqList and loading LiveData.
 */
package com.dordarex.castro.faq

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordarex.castro.faq.data.FaqMainData
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.prefs.UserInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaqViewModel : ViewModel() {
    val faqList = MutableLiveData<List<FaqMainData>>()
    val loading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Runs off the main thread when the request throws, so it uses postValue. faqList is not
     * updated in that case, leaving any earlier list on screen.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        loading.postValue(false)
    }

    fun getFaq() {
        loading.value = true
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
            val response = api.getFaq(UserInfo.token)
            withContext(Dispatchers.Main) {
                loading.value = false
                // A failed status or absent data both become an empty list, which FaqActivity
                // shows as its no-items text.
                faqList.value = if (response.isSuccessful) response.body()?.data ?: ArrayList() else ArrayList()
            }
        }
    }
}
