/*
 * Fetches astrologer lists, details, comments, availability, previous consultants, the user's
 * profile and wallet credit, and starts calls, exposing each result through a MutableLiveData that
 * the screen observes. Each public method may raise a loading flag, then runs its request on the
 * IO dispatcher and switches to the main dispatcher to clear the flag and publish the result. A
 * failure usually posts an empty value, or nothing at all; it is never thrown to the caller. Most
 * requests share the single loading flag. Methods that set a value before launching must be called
 * on the main thread, because LiveData's setValue requires it.
 */
package com.dordarex.castro.astrologers.ui.astrologerslist

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordarex.castro.astrologers.data.AllSubCategories
import com.dordarex.castro.astrologers.data.AstroListData
import com.dordarex.castro.astrologers.data.AstroMainData
import com.dordarex.castro.astrologers.data.CommentsDataX
import com.dordarex.castro.astrologers.data.CommentsDetail
import com.dordarex.castro.astrologers.data.ConsultantAvailabilityResponse
import com.dordarex.castro.astrologers.data.ConsultantsDetail
import com.dordarex.castro.astrologers.data.LanguageData
import com.dordarex.castro.astrologers.data.PreviousAstroMainData
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.payment.data.CreditData
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.data.ProfileData
import com.dordarex.castro.utils.ApiRepository
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import libs.mjn.prettydialog.PrettyDialog
import libs.mjn.prettydialog.R

/**
 * apiRepository serves most requests and returns a parsed body or null. getUserProfileInfo,
 * getCreditInfo and getPreConsultants instead build an AstroApi from RetrofitHelper with
 * UserInfo.token and read the Retrofit Response themselves.
 */
class AstrologersListViewModel(private val apiRepository: ApiRepository) : ViewModel() {

    val astroList = MutableLiveData<List<AstroListData>>()
    /**
     * Never assigned in this class, so reading it before a caller sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var astroData: AstroListData

    val astroCallData = MutableLiveData<AstroMainData>()
    val astroChatData = MutableLiveData<AstroMainData>()
    val topAstroData = MutableLiveData<AstroMainData>()
    val astroCallList = MutableLiveData<List<AstroListData>>()
    val consultantsDetail = MutableLiveData<ConsultantsDetail>()

    /**
     * Only the failure branches of getTopAstrologer and getAstrologer write it, each time with an
     * empty list, and it is private with no accessor.
     */
    private val connectedAstroList = MutableLiveData<List<String>>()
    val busyInCallAstro = MutableLiveData<List<String>>()
    val busyInChatAstro = MutableLiveData<List<String>>()
    /**
     * One flag shared by eight requests, so with two requests in flight it is cleared when the
     * first one finishes.
     */
    val loading = MutableLiveData<Boolean>()
    val callInProgress = MutableLiveData<Boolean>()
    /**
     * Written only by getAstroAvailabilityForData and notifyMe, and only when the failed response
     * carries a message.
     */
    val errorMessage = MutableLiveData<String>()
    val callErrorMessage = MutableLiveData<String>()
    val preConsultantLoading = MutableLiveData<Boolean>()
    val previousListData = MutableLiveData<PreviousAstroMainData>()
    val astroCommentsData = MutableLiveData<CommentsDetail>()
    val userProfileData = MutableLiveData<ProfileData?>()
    val astroAvailabilityResponse = MutableLiveData<ConsultantAvailabilityResponse>()
    val notifyMeResponse = MutableLiveData<ConsultantAvailabilityResponse>()

    var languageData = MutableLiveData<List<LanguageData>>()
    var allSubCategories = MutableLiveData<List<AllSubCategories>>()
    val creditData = MutableLiveData<CreditData?>()


    /**
     * A coroutine launched with this handler stops at the first uncaught exception after printing
     * it. Its withContext block then never runs, so that method neither posts a result nor clears
     * its flag.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }

    /**
     * Only the first page raises the loader. For example, page 1 or 0 shows it, while page 2 loads
     * quietly beneath the list already shown.
     */
    fun getTopAstrologer(page: Int) {
        if (page <= 1)
            loading.value = true
        // A fresh CoroutineScope is not tied to the view model, so this request keeps running
        // after the view model is cleared.
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val data = apiRepository.getTopAstroList(page)
            withContext(Dispatchers.Main) {
                // status 1 is the server's success marker. A null result or any other status takes
                // the else branch.
                if (data != null && data.status == 1) {
                    loading.value = false
                    topAstroData.postValue(data.data)
                } else {
                    // A failure posts an empty page to topAstroData, which the top list observes.
                    topAstroData.postValue(AstroMainData())
                    connectedAstroList.postValue(arrayListOf())
                    loading.value = false
                }
            }
        }
    }

    /**
     * Success goes to astroChatData. A failure leaves astroChatData unchanged and posts empty
     * lists to astroList and connectedAstroList instead.
     */
    fun getAstrologer(id: Int, page: Int) {
        if (page <= 1)
            loading.value = true
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val data = apiRepository.getAstroList(id, page)
            withContext(Dispatchers.Main) {
                if (data != null && data.status == 1) {
                    loading.value = false
                    astroChatData.postValue(data.data)
                } else {
                    astroList.postValue(arrayListOf())
                    connectedAstroList.postValue(arrayListOf())
                    loading.value = false
                }
            }
        }
    }

    /**
     * Success goes to astroCallData. A failure leaves it unchanged and posts an empty list to
     * astroCallList.
     */
    fun getAstrologerCall(id: Int, page: Int) {
        if (page <= 1)
            loading.value = true
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val data = apiRepository.getAstroListCall(id, page)
            withContext(Dispatchers.Main) {
                if (data != null && data.status == 1) {
                    loading.value = false
                    astroCallData.postValue(data.data)
                } else {
                    astroCallList.postValue(arrayListOf())
                    loading.value = false
                }
            }
        }
    }

    /**
     * A null body is posted as well, so userProfileData observers receive null when the response
     * has no body or the request fails on the network.
     */
    fun getUserProfileInfo() {
        try {
            val api = RetrofitHelper.getInstance().create(AstroApi::class.java)

            // The network call runs inside the coroutine, so an IOException from getProfile is
            // caught there and posted as a missing body.
            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val response = try { api.getProfile(UserInfo.token) } catch (e: IOException) { null }
                if (response?.body() != null) {
                    if (response.body()!!.data != null) {
                        Log.e("ProfileResponse", "Profile data received")
                    }
                    userProfileData.postValue(response.body())
                } else {
                    userProfileData.postValue(null)
                }
            }
        } catch (e: IOException) {
        }
    }

    /**
     * The loader is always raised, whatever the page. A failed request only clears it, so
     * consultantsDetail keeps its previous value.
     */
    fun getAstrologerDetails(id: Int) {
        loading.value = true

        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val detail = apiRepository.getAstroDetails(id)
            withContext(Dispatchers.Main) {
                if (detail != null && detail.status == 1) {
                    loading.value = false
                    consultantsDetail.postValue(detail)
                } else {
                    loading.value = false
                }
            }
        }

    }

    /**
     * The server message goes to callErrorMessage on success. On failure an empty string is posted
     * and the message appears in a dialog instead, so observers can tell the two paths apart by
     * the empty value. context must be one able to show a dialog; the request is
     * dropped when the screen's view model is cleared, so no dialog opens on a closed screen.
     */
    fun makeCall(id: String, context: Context) {
        callInProgress.value = true

        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            val model = apiRepository.makeAstCall(id)
            withContext(Dispatchers.Main) {
                if (model != null && model.status == 1) {
                    callInProgress.value = false
                    // A successful response must carry a message, because !! throws on null. The
                    // exception handler would then swallow the throw, and callErrorMessage would
                    // not be posted.
                    callErrorMessage.postValue(model.message!!)
                } else {
                    callInProgress.value = false
                    callErrorMessage.postValue("")
                    // R here is the PrettyDialog library's own resource class, imported in place
                    // of the app's, so the close icon and the colors come from that library.
                    val pDialog = PrettyDialog(context)
                    pDialog.setTitle("Error")
                        .setMessage(model?.message)
                        .setIcon(R.drawable.pdlg_icon_close)
                        .setIconTint(R.color.pdlg_color_red)
                        .addButton(
                            "OK",
                            R.color.pdlg_color_white,
                            R.color.pdlg_color_red
                        ) { pDialog.dismiss() }
                        .show()
                }
            }
        }

    }

    /**
     * Every path that completes clears the loader. creditData changes only on a 2xx response whose
     * body has status 1. It is assigned with value, which is allowed because this block runs on
     * the main dispatcher.
     */
    fun getCreditInfo() {
        loading.value = true
        try {
            val api = RetrofitHelper.getInstance().create(AstroApi::class.java)

            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                // A network failure counts as a failed response, so the loader is cleared.
                val response = try { api.getWalletBalance(UserInfo.token) } catch (e: IOException) { null }
                withContext(Dispatchers.Main)
                {
                    if (response != null && response.isSuccessful) {
                        if (response.body() != null) {
                            loading.value = false
                            val data = response.body()
                            if (data != null && data.status == 1) {
                                creditData.value = data
                            }

                        } else {
                            loading.value = false
                        }
                    } else {
                        loading.value = false
                    }
                }
            }
        } catch (e: IOException) {
            loading.value = false
        }
    }

    /**
     * With showLoader false the flag is not raised at the start, but it is still set to false when
     * the request ends.
     */
    fun getPreConsultants(showLoader: Boolean) {
        try {

            if (showLoader)
                preConsultantLoading.value = true

            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
                val token = UserInfo.token
                val response = try { api.getPreviousAstrologerList(token) } catch (e: IOException) { null }
                withContext(Dispatchers.Main) {
                    // Success needs both a 2xx response and non-null data. Every other case, a
                    // network failure included, posts empty lists, so previousListData always
                    // receives a value and preConsultantLoading is always cleared.
                    if (response != null && response.isSuccessful && response.body()?.data != null) {
                        // Writes the received data to standard output; this has no effect on the
                        // posted value.
                        println("PreviousAstrologerList: ${response.body()?.data ?: null}")
                        preConsultantLoading.value = false
                        previousListData.postValue(response.body()!!.data)
                    } else {
                        // Empty lists when the request failed or returned no data
                        var emptyData = PreviousAstroMainData(
                            arrayListOf(),
                            arrayListOf(),
                            arrayListOf()
                        )
                        previousListData.postValue(emptyData)
                        preConsultantLoading.value = false
                    }
                }
            }
        } catch (_: java.lang.Exception) {
        }
    }

    /**
     * Unlike the list methods, the loader needs page below 1 as well as showLoader. For example,
     * page 0 with showLoader shows it, but page 1 does not.
     */
    fun getAstrologerCommentDetails(id: Int, page: Int, itemsLimit: Int, showLoader: Boolean) {

        if (page < 1 && showLoader)
            loading.value = true

        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val detail = apiRepository.getConsultantsComments(id, page, itemsLimit)
            withContext(Dispatchers.Main) {
                if (detail != null && detail.status == 1) {
                    loading.value = false
                    astroCommentsData.postValue(detail)
                } else {
                    loading.value = false
                    // As in getTopAstrologer, a failure posts an empty page, which ends the
                    // comments' paging and clears their load-more progress.
                    astroCommentsData.postValue(CommentsDetail(CommentsDataX(), detail?.message ?: "", detail?.status ?: 0))
                }
            }
        }
    }

    /**
     * astID must not be null. The !! throws inside a coroutine launched without exceptionHandler,
     * so nothing catches it there.
     */
    fun getAstroAvailabilityForData(astID: Int?) {
        loading.value = true

        CoroutineScope(Dispatchers.IO).launch {
            val response = apiRepository.getAstroAvailabilityDetails(astID!!)
            withContext(Dispatchers.Main) {
                if (response != null && response.status == 1) {
                    loading.value = false
                    astroAvailabilityResponse.postValue(response)
                } else {
                    loading.value = false
                    try {
                        // When response or its message is null, !! throws and the empty catch
                        // swallows it, so errorMessage receives nothing and only the loader is
                        // cleared.
                        errorMessage.postValue(response?.message!!)
                    } catch (_: java.lang.Exception) {
                    }
                }
            }
        }
    }

    /**
     * Follows the same flow as getAstroAvailabilityForData, with no exception handler either.
     * Success goes to notifyMeResponse, and a failure's message, when present, goes to
     * errorMessage.
     */
    fun notifyMe(consultantId: String) {
        loading.value = true

        CoroutineScope(Dispatchers.IO).launch {
            val response = apiRepository.notifyMeWhenAgentOnlineApi(consultantId)
            withContext(Dispatchers.Main) {
                if (response != null && response.status == 1) {
                    loading.value = false
                    notifyMeResponse.postValue(response)
                } else {
                    loading.value = false
                    try {
                        errorMessage.postValue(response?.message!!)
                    } catch (_: java.lang.Exception) {
                    }
                }
            }
        }
    }


}
