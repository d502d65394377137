/*
 * Fetches chat history with the stored user token and publishes it, with a loading flag, as
 * LiveData; getChatHistory runs the request on an IO coroutine, then returns to the main thread to
 * publish.
 */
package com.dordarex.castro.history.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordarex.castro.history.data.ChatMainData
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.prefs.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatListViewModel : ViewModel() {

    val chatList = MutableLiveData<List<ChatMainData>>()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()

    fun getChatHistory() {
        loading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
            // A network failure gives a null response, which ends in the empty result.
            val response = try { api.getChatListHistory(UserInfo.token) } catch (e: Exception) { null }
            withContext(Dispatchers.Main) {
                // An error status, a null body or data, and an empty list all publish an empty
                // list, so observers cannot tell these cases apart.
                if (response != null && response.isSuccessful && response.body()?.data != null && response.body()?.data!!.isNotEmpty()) {
                    // loading is set at once, while postValue delivers the list on a later
                    // main-thread pass, so observers see loading false first.
                    loading.value = false
                    chatList.postValue(response.body()!!.data)
                } else {
                    chatList.postValue(ArrayList())
                    loading.value = false
                }
            }
        }
    }
}
