/*
 * Fetches home-screen data from the backend through AstroApi and publishes each result into its
 * own LiveData for the UI to observe. Every public method starts a coroutine on Dispatchers.IO
 * with the shared exceptionHandler and makes the request there. It then switches to
 * Dispatchers.Main before writing LiveData, either directly or through helper functions. Feed
 * requests raise a loading flag on the caller's thread first and clear it on Main once the request
 * ends. Requests are independent: repeating a call starts a second request, and whichever finishes
 * last sets the value.
 */
package com.dordarex.castro.home

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordarex.castro.astrologers.data.AllSubCategories
import com.dordarex.castro.astrologers.data.AstroMainData
import com.dordarex.castro.astrologers.data.LanguageData
import com.dordarex.castro.astrologers.data.PreviousAstroMainData
import com.dordarex.castro.history.data.CreditMainData
import com.dordarex.castro.home.data.BannerMainData
import com.dordarex.castro.home.data.CategoriesMainData
import com.dordarex.castro.home.data.TestimonialMainData
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.payment.data.CreditData
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.data.ProfileData
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : ViewModel() {

    /**
     * Seeded once with a fixed string and exposed read-only through text; nothing in this class
     * changes it afterwards.
     */
    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
    val text: LiveData<String> = _text
    /**
     * Written on Main only after a 2xx response, and since body() may be null, observers can
     * receive null here.
     */
    val profileData: MutableLiveData<ProfileData> = MutableLiveData<ProfileData>()
    val creditData: MutableLiveData<CreditData> = MutableLiveData<CreditData>()
    val bannerData: MutableLiveData<List<BannerMainData>> = MutableLiveData<List<BannerMainData>>()
    val catList: MutableLiveData<List<CategoriesMainData>> =
        MutableLiveData<List<CategoriesMainData>>()
    val testimonialData: MutableLiveData<List<TestimonialMainData>> =
        MutableLiveData<List<TestimonialMainData>>()
     val  previousListData :MutableLiveData<PreviousAstroMainData> = MutableLiveData<PreviousAstroMainData>()
     val  astroList :MutableLiveData<AstroMainData> = MutableLiveData<AstroMainData>()
    val  consultatsList :MutableLiveData<AstroMainData> = MutableLiveData<AstroMainData>()

    /**
     * Each loading flag pairs with one feed and is set true with setValue before its request
     * starts, so the fetch methods that raise one must be called on the main thread.
     */
    val bannerLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val testiLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val catLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val ourAstLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val consultantLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val preConsultantLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val connectedAstroList: MutableLiveData<List<String>> = MutableLiveData<List<String>>()
    val busyInCallAstro: MutableLiveData<List<String>> = MutableLiveData<List<String>>()
    val busyInChatAstro: MutableLiveData<List<String>> = MutableLiveData<List<String>>()
    /**
     * Being var, the LiveData reference itself can be replaced, and an observer stays bound to the
     * instance it subscribed to.
     */
    var languageData: MutableLiveData<List<LanguageData>> = MutableLiveData<List<LanguageData>>()
    var allSubCategories: MutableLiveData<List<AllSubCategories>> = MutableLiveData<List<AllSubCategories>>()
    val app_version: MutableLiveData<Int> = MutableLiveData<Int>()
    val transactionsHistoryList = MutableLiveData<List<CreditMainData>>()
    val checkReviewStatus = MutableLiveData<Boolean>()
    val addRatingApiStatus = MutableLiveData<Int>()

    /**
     * Most requests share this handler. An exception thrown inside a launched coroutine is printed
     * and dropped, so the matching LiveData is left unchanged. The feed requests catch a network
     * failure themselves and take the same path as a failed response.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * No loading flag is used here. A non-2xx response leaves profileData unchanged, and a thrown
     * exception goes to exceptionHandler, so the UI gets no signal in either case.
     */
    fun getProfileInfo() {
        try {
            val api =
                RetrofitHelper.getInstance().create(AstroApi::class.java)
            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                // UserInfo.token is read when the coroutine runs on IO, not when this method is
                // called.
                val response = api.getProfile(UserInfo.token)
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        profileData.value = response.body()
                    }
                }
            }
        } catch (e: IOException) {
        }
    }

    fun getVersionInfo() {

        try {
            val api =
                RetrofitHelper.getInstance().create(AstroApi::class.java)
            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                // The AstroApi built on the caller's thread is handed to loadVersionInfo, which
                // runs entirely inside the IO coroutine.
                loadVersionInfo(api)
            }
        } catch (e: IOException) {
        }
    }

    fun getCreditInfo() {
        try {
            val api =
                RetrofitHelper.getInstance().create(AstroApi::class.java)

            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                // Same pattern as version info: the service is created first, then fetchCreditInfo
                // runs on IO with it.
                fetchCreditInfo(api)
            }
        } catch (e: IOException) {

        }
    }

    fun getBanners() {
        try {
            bannerLoading.value = true
            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                // The service is created inside the coroutine, so that work happens on IO rather
                // than on the caller's thread.
                val api =
                    RetrofitHelper.getInstance().create(AstroApi::class.java)
                // Only an IOException becomes null and reaches the Main block below. Any other
                // exception goes to exceptionHandler, the Main block never runs and bannerLoading
                // stays true.
                val response = try { api.getBanners() } catch (e: IOException) { null }
                withContext(Dispatchers.Main) {
                    // The flag is cleared before the success check, so a non-2xx response or a
                    // network failure still ends the loading state. bannerData then keeps its
                    // previous value.
                    bannerLoading.value = false
                    if (response != null && response.isSuccessful) {
                        // The ?. turns a missing body into null, so a 2xx response with no body
                        // sets bannerData to null instead of keeping the old list.
                        bannerData.value = response.body()?.data
                    }
                }
            }
        } catch (e: IOException) {
        }
    }

    fun getCategories() {
        try {
            catLoading.value = true

            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val api =
                    RetrofitHelper.getInstance().create(AstroApi::class.java)
                val response = try { api.getCategories() } catch (e: IOException) { null }
                withContext(Dispatchers.Main) {
                    // Same order as banners: the flag is cleared first, then catList is replaced
                    // only when the response is non-null and successful.
                    catLoading.value = false
                    if (response != null && response.isSuccessful) {
                        catList.value = response.body()?.data
                    }
                }
            }
        } catch (e: IOException) {
        }
    }

    fun getTestimonial() {
        try {
            testiLoading.value = true

            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val api =
                    RetrofitHelper.getInstance().create(AstroApi::class.java)
                val response = try { api.getTestimonial() } catch (e: IOException) { null }
                withContext(Dispatchers.Main) {
                    // Clearing testiLoading before the check ends the loading state on both
                    // success and failure.
                    testiLoading.value = false
                    if (response != null && response.isSuccessful) {
                        testimonialData.value = response.body()?.data
                    }
                }
            }
        } catch (e: IOException) {
        }
    }

    fun getAtrologers(id: Int) {
        try {
            // This method only raises ourAstLoading; the id is passed unchanged to
            // fetchAstrologers on IO.
            ourAstLoading.value = true

            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                fetchAstrologers(id)
            }
        } catch (e: Exception) {
        }
    }

    fun getTopCosultanats(id: Int) {
        try {
            consultantLoading.value = true

            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val api =
                    RetrofitHelper.getInstance().create(AstroApi::class.java)
                // A network failure is turned into null here, so handleTopConsultantsResponse
                // receives a nullable response on Main and decides what to do with
                // consultantLoading and consultatsList.
                val response = try { api.getTopConsultants(id) } catch (e: IOException) { null }
                withContext(Dispatchers.Main) {
                    handleTopConsultantsResponse(response)
                }
            }
        } catch (e: Exception) {
        }
    }

    fun saveFcmToken(token: String) {
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            // The package-level function is named in full because an unqualified saveFcmToken
            // inside this class resolves to this member and would call itself.
            com.dordarex.castro.home.saveFcmToken(token)
        }
    }

    fun getPreCosultanats() {
        try {
            preConsultantLoading.value = true

            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val api =
                    RetrofitHelper.getInstance().create(AstroApi::class.java)
                // The list is per user, so the request carries UserInfo.token, read as the
                // coroutine runs.
                val response = try { api.getPreviousAstrologerList(UserInfo.token) } catch (e: IOException) { null }
                withContext(Dispatchers.Main) {
                    // The possibly-null response is handed to handlePreConsultantsResponse on
                    // Main, where LiveData may be set.
                    handlePreConsultantsResponse(response)
                }
            }
        } catch (e: Exception) {
        }
    }

    fun getTransHistory() {
        // Unlike the feeds, this request has no IOException catch and no loading flag. A network
        // failure goes to exceptionHandler and leaves transactionsHistoryList as it was.
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val api =
                RetrofitHelper.getInstance().create(AstroApi::class.java)
            val response = api.getCreditHistory(UserInfo.token)
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    transactionsHistoryList.value = response.body()?.data
                }
            }
        }
    }

    fun getCallChatReviewCheckApi() {
        // Logs the user id that the request below will send, read from UserInfo at call time.
        Log.d("HomeViewModel", "getCallChatReviewCheckApi: ${UserInfo.userId}" )
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val api =
                RetrofitHelper.getInstance().create(AstroApi::class.java)
            val response = api.getCallChatReviewCheckApi(UserInfo.userId, UserInfo.token)
            withContext(Dispatchers.Main) {
                // The raw response goes to applyCallChatReviewCheck on Main, so any LiveData it
                // sets is written on the main thread.
                applyCallChatReviewCheck(response)
            }
        }
    }

    fun submitAppRating(rating: String) {
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            // The rating string is passed through unchanged to sendAppRating, which runs on IO
            // under exceptionHandler.
            sendAppRating(rating)
        }
    }

}
