/*
 * Runs the payment screen's server calls on IO coroutines and hands their results to LiveData on
 * the main thread. A purchase goes in order: getOrderID publishes orderIDData, then
 * getPaymentStatusFromServer reports the gateway outcome. When that returns status 1, it chains
 * into getCreditInfo, which publishes creditData. getPackagesList fills packagesList on its own.
 * Every call reads UserInfo.token when it runs, and all of them share loading and errorString, so
 * observers see one spinner and one error channel for whichever call last wrote them.
 */
package com.dordarex.castro.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.payment.data.CreditData
import com.dordarex.castro.payment.data.OrderIDData
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.wallet.PackagesData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PaymentViewModel : ViewModel() {


     /**
      * getOrderID and getPackagesList set this to true before their requests, and the response
      * handlers set it back to false.
      */
     val loading = MutableLiveData<Boolean>()
     val errorString = MutableLiveData<String>()
     val creditData = MutableLiveData<CreditData?>()
    var orderIDData = MutableLiveData<OrderIDData?>()
    /**
     * Clears loading as soon as any response arrives. A body with status 1 starts a fresh
     * wallet-balance request. Any other status, for example 0, posts nothing, so observers only
     * see loading turn false.
     */
    fun getPaymentStatusFromServer(orderID : String, paymentID: String, status: String,packageId: String){
         val repository = RetrofitHelper.getInstance().create(AstroApi::class.java)
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            // Runs on the IO dispatcher. The gateway argument is always "paytm", and packageId is
            // passed through unchanged.
            val response = repository.getPaymentStatus(orderID, paymentID, status,"paytm",packageId,UserInfo.token)
            // LiveData.value may only be set on the main thread, so the results are handled after
            // switching to it.
            withContext(Dispatchers.Main) {
                loading.value = false
                if (response != null && response.isSuccessful) {
                    if (response.body() != null) {
                        if (response.body()?.status == 1) {
                            getCreditInfo()
                        }

                    } else {
                        errorString.value = "Please try again"
                    }
                } else {
                    // The error body is read as a JSON object and its "message" field is shown to
                    // the user.
                    errorString.value = JSONObject(response?.errorBody()?.string()).getString("message")
                    loading.value = false
                }
            }
        }
    }


    /**
     * Shared by the IO scopes of the payment calls. It uses postValue because it can run off the
     * main thread, so a thrown error (no network, or an error body that is not the server's JSON)
     * still clears loading and is shown.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        loading.postValue(false)
        errorString.postValue("Please try again")
    }
    /**
     * On status 1 this only sets creditData and leaves loading as it is. Any other status shows
     * the server's own message instead.
     */
    fun getCreditInfo(){
        val repository = RetrofitHelper.getInstance().create(AstroApi::class.java)
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val response = repository.getWalletBalance(UserInfo.token)
            withContext(Dispatchers.Main) {
                if (response != null && response.isSuccessful) {
                    if (response.body() != null) {
                        val data = response.body()
                        if (data?.status == 1) {
                            creditData.value = data
                        } else {
                            errorString.value = data?.message
                        }

                    } else {
                        errorString.value = "Please try again"
                    }
                } else {
                    errorString.value = JSONObject(response?.errorBody()?.string()).getString("message")
                    loading.value = false
                }
            }
        }
    }
    fun getOrderID(amount: String,packageId: String){
        // This is set with value before the launch, so the method has to be called from the main
        // thread.
        loading.value = true
        val repository = RetrofitHelper.getInstance().create(AstroApi::class.java)
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            // Sends the amount with the fixed "mobile" argument and packageId. The order data that
            // comes back reaches observers through orderIDData.
            val response = repository.getOrderID(amount,UserInfo.token,"mobile",packageId)
            withContext(Dispatchers.Main) {
                if (response != null && response.isSuccessful) {
                    loading.value = false
                    if (response.body() != null) {
                        val data = response.body()
                        if (data?.status == 1) {
                            orderIDData.value = data
                        } else {
                            errorString.value = data?.message
                        }

                    } else {
                        errorString.value = "Please try again"
                    }
                } else {
                    errorString.value = JSONObject(response?.errorBody()?.string()).getString("message")
                    loading.value = false
                }
            }
        }
    }


    fun getPackagesList() {
        loading.value = true
        // No exceptionHandler is attached here, because a failure of the request itself is caught
        // inline below.
        CoroutineScope(Dispatchers.IO).launch {
            val repository = RetrofitHelper.getInstance().create(AstroApi::class.java)
            val token = UserInfo.token
            // A network failure gives a null response, which posts the empty list.
            val response = try { repository.getPackagesList(token) } catch (e: Exception) { null }


            withContext(Dispatchers.Main)
            {

                if (response != null) {
                    // A successful response whose data list is missing or empty falls to the else
                    // branch. Observers then receive an empty list rather than no update.
                    if (response.isSuccessful && (response.body()?.data != null ) && response.body()?.data!!.isNotEmpty()) {

                        val jsonString = response.body().toString()

                        println(jsonString)
                        loading.value = false
                        // postValue is used even though this code is already on the main thread.
                        // The list is therefore delivered on a later pass of the main loop, after
                        // loading has been set to false.
                        packagesList.postValue(response.body()!!.data!!)

                    } else {
                        // Empty list when the response has no packages
                        packagesList.postValue(ArrayList<PackagesData>())

                        loading.value = false
                    }
                } else {
                    // A null response here means the request threw, so observers get the same
                    // empty list as when a reply has no packages.
                    packagesList.postValue(ArrayList<PackagesData>())
                    loading.value = false
                }

            }

        }
    }


    /**
     * Initialized at construction like the other properties, so it exists before getPackagesList
     * posts to it.
     */
    val packagesList = MutableLiveData<List<PackagesData>>()


}
