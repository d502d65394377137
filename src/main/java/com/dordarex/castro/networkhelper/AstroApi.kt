/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation at runtime.
 * Each method is a suspend call returning Response<T>, so callers read the status code and parsed
 * body themselves instead of getting an exception on a non-2xx reply. GET endpoints carry their
 * values in the path or query, while most POSTs are form-encoded, and every method with @Field
 * parameters needs @FormUrlEncoded. Calls that need a token receive it as an explicit "token"
 * header argument on every call. Many unrelated endpoints share LoginModel as their response body,
 * so changing that class changes how all of them are parsed.
 */
package com.dordarex.castro.networkhelper

import com.dordarex.castro.astrologers.data.AstroCallData
import com.dordarex.castro.astrologers.data.AstroData
import com.dordarex.castro.astrologers.data.CommentsDetail
import com.dordarex.castro.astrologers.data.ConsultantAvailabilityResponse
import com.dordarex.castro.astrologers.data.ConsultantsDetail
import com.dordarex.castro.astrologers.data.PreviousAstroData
import com.dordarex.castro.cities.CitiesResponse
import com.dordarex.castro.data.model.LanguageModel
import com.dordarex.castro.data.model.LoginModel
import com.dordarex.castro.faq.data.FaqData
import com.dordarex.castro.history.data.CallChatReviewApiData
import com.dordarex.castro.history.data.ChatData
import com.dordarex.castro.history.data.CreditHistoryData
import com.dordarex.castro.home.data.BannerData
import com.dordarex.castro.home.data.CategoriesData
import com.dordarex.castro.home.data.TestimonialData
import com.dordarex.castro.payment.data.CreditData
import com.dordarex.castro.payment.data.OrderIDData
import com.dordarex.castro.profile.data.ProfileData
import com.dordarex.castro.profile.data.UploadImageData
import com.dordarex.castro.profile.data.VersionData
import com.dordarex.castro.socketchat.data.ChatHistoryModel
import com.dordarex.castro.socketchat.data.ChatRoomData
import com.dordarex.castro.wallet.PackagesResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface AstroApi {

    /**
     * Paths starting with "/" resolve against the host root and drop any path in the base URL,
     * while paths without it, such as "versioncheck" or "user/api/login/credentials", are appended
     * to the base URL's path; both styles appear here, so a base URL with a path affects only the
     * latter.
     */
    @GET("/user/api/fetch/categories")
    suspend fun getCategories(): Response<CategoriesData>

    /**
     * page fills the {page} segment, so page 2 requests "/user/api/fetch/top/consultants/2".
     */
    @GET("/user/api/fetch/top/consultants/{page}")
    suspend fun getTopConsultants(@Path("page") page: Int): Response<AstroData>

    /**
     * The placeholder names in the template, not the argument order, decide where each value lands
     * in the path.
     */
    @GET("/user/api/fetch/consultants/{id}/{page}")
    suspend fun getCategoriesDetail(
        @Path("id") id: Int,
        @Path("page") page: Int
    ): Response<AstroData>

    @GET("/user/api/astrologer/detail/{id}")
    suspend fun getConsultantDetail(@Path("id") id: Int): Response<ConsultantsDetail>

    @GET("/user/api/talk-consultant/{id}/{page}")
    suspend fun getCallConsultants(
        @Path("id") id: Int,
        @Path("page") page: Int
    ): Response<AstroCallData>

    @GET("/user/api/fetch/testimonials")
    suspend fun getTestimonial(): Response<TestimonialData>

    @GET("versioncheck")
    suspend fun getAppVersion(): Response<VersionData>

    @GET("/user/api/fetch/banners")
    suspend fun getBanners(): Response<BannerData>

    /**
     * Both values travel as form fields in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("user/api/login/credentials")
    suspend fun loginUser(
        @Field("emailphone") emailphone: String,
        @Field("password") password: String
    ): Response<LoginModel>

    @FormUrlEncoded
    @POST("user/api/v1/login/otp")
    suspend fun newLoginUser(
        @Field("data") data: String,
        @Field("loginType") loginType: String
    ): Response<LoginModel>

    /**
     * The annotation sets the wire name, so the Kotlin parameter smsOtp is sent as "otp". A null
     * field is left out of the body, so a null otp and data sends only loginType.
     */
    @FormUrlEncoded
    @POST("user/api/v1/verify/otp")
    suspend fun newVerifyOtp(
        @Field("otp") smsOtp: String?,
        @Field("loginType") loginType: String,
        @Field("data") mobileOrEmailData: String?
    ): Response<LoginModel>

    @FormUrlEncoded
    @POST("/user/api/resend/user/otp")
    suspend fun resendOtp(
        @Field("email") email: String?
    ): Response<LoginModel>


    /**
     * Each of the four nullable fields is dropped from the body when null.
     */
    @FormUrlEncoded
    @POST("user/api/verify/otp")
    suspend fun verifyOtp(
        @Field("smsotp") smsotp: String?,
        @Field("emailotp") emailotp: String?,
        @Field("email") email: String?,
        @Field("pcountry") pcountry: String?
    ): Response<LoginModel>

    /**
     * emailphone is sent under the name "email", and language goes out as one field literally
     * named "language[]" holding a single string.
     */
    @FormUrlEncoded
    @POST("user/api/register")
    suspend fun registerUser(
        @Field("email") emailphone: String,
        @Field("password") password: String,
        @Field("language[]") language: String,
        @Field("name") name: String,
        @Field("phone") phone: String,
        @Field("pcountry") pcountry: String,
        @Field("countrycode") countryCode: String
    ): Response<LoginModel>


    @FormUrlEncoded
    @POST("user/api/user-forgot-password")
    suspend fun sumbitForgotPass(@Field("emailphone") email: String): Response<LoginModel>

    /**
     * Sends no form fields, only the token header, with an empty POST body.
     */
    @POST("/user/api/verify/user/email")
    suspend fun sendEmaiOtp(@Header("token") token: String): Response<LoginModel>

    @POST("/user/api/verify/user/sms")
    suspend fun sendSmsOtp(@Header("token") token: String): Response<LoginModel>


    /**
     * verifySmsOtp takes (otp, token) while verifyEmailOtp takes (token, otp); both are Strings,
     * so swapped positional arguments compile but send the wrong values.
     */
    @FormUrlEncoded
    @POST("/user/api/login/verify/sms")
    suspend fun verifySmsOtp(
        @Field("otp") otp: String,
        @Header("token") token: String
    ): Response<LoginModel>

    @FormUrlEncoded
    @POST("/user/api/login/verify/email")
    suspend fun verifyEmailOtp(
        @Header("token") token: String,
        @Field("otp") otp: String
    ): Response<LoginModel>


    @Multipart
    @POST("user/api/v1/upload/documents")
    suspend fun uploadDoc(
        @Part file: MultipartBody.Part,
        @Header("token") token: String
    ): Response<UploadImageData>

    /**
     * Fifteen String parameters of the same type mean a positional mix-up is not caught by the
     * compiler; named arguments make the mapping visible. This posts to the unversioned profile
     * path, while updateProfile uses the v2 path.
     */
    @FormUrlEncoded
    @POST("user/api/update/profile/details")
    suspend fun chatIntake(
        @Field("firstname") firstname: String,
        @Field("lastname") lastname: String,
        @Field("dob") dob: String,
        @Field("phone") phone: String,
        @Field("tobirth") tobirth: String,
        @Field("pobirth") pobirth: String,
        @Field("gender") gender: String,
        @Field("maritalstatus") maritalstatus: String,
        @Field("occupation") occupation: String,
        @Field("topic") topic: String,
        @Field("pobirthzip") pobirthzip: String,
        @Field("cplace") cplace: String,
        @Field("czip") czip: String,
        @Header("token") token: String,
        @Field("language[]") language: String
    ): Response<LoginModel>


    /**
     * The token header sits between the fields, so positional callers must pass amount, token,
     * type, packageId in that order.
     */
    @FormUrlEncoded
    @POST("user/v1/api/paytm/transaction/token")
    suspend fun getOrderID(
        @Field("amount") amount: String, @Header("token") token: String
        , @Field("type") type: String
        , @Field("packageId") packageId: String
    ): Response<OrderIDData>

    /**
     * Records a payment outcome from the given order, payment and gateway identifiers, with
     * packageId sent as text.
     */
    @FormUrlEncoded
    @POST("/user/api/save/payment/response")
    suspend fun getPaymentStatus(
        @Field("orderId") orderId: String,
        @Field("paymentId") paymentId: String,
        @Field("status") status: String,
        @Field("gateway") gateway: String,
        @Field("packageId") packageId: String,
        @Header("token") token: String
    ): Response<LoginModel>

    @FormUrlEncoded
    @POST("user/api/v2/update/profile/details")
    suspend fun updateProfile(
        @Field("id") userId: String,
        @Field("firstname") firstname: String,
        @Field("lastname") lastname: String,
        @Field("gender") gender: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("dob") dob: String,
        @Field("tobirth") tobirth: String,
        @Field("pobirth") pobirth: String,
        @Field("pobirthzip") pobirthzip: String,
        @Field("cplace") cplace: String,
        @Field("czip") czip: String,
        @Header("token") token: String,
        @Field("language[]") language: String
    ): Response<LoginModel>

    @GET("user/api/profile/details")
    suspend fun getProfile(
        @Header("token") token: String
    ): Response<ProfileData>

    /**
     * Sends only the id field, with no token header.
     */
    @FormUrlEncoded
    @POST("/user/api/fetch/room/messages")
    suspend fun getChatHistory(@Field("id") id: String): Response<ChatHistoryModel>

    @GET("/user/api/fetch/chat/history")
    suspend fun getChatListHistory(@Header("token") token: String): Response<ChatData>

    @GET("/user/api/fetch/credit/history")
    suspend fun getCreditHistory(@Header("token") token: String): Response<CreditHistoryData>

    @GET("/user/api/get/credits")
    suspend fun getWalletBalance(@Header("token") token: String): Response<CreditData>

    @GET("user/v1/api/astrologer/detail/{id}")
    suspend fun getAstroAvailabilityDetails(
        @Path("id") id: Int,
        @Header("token") token: String
    ): Response<ConsultantAvailabilityResponse>

    @GET("/user/api/fetch/faq")
    suspend fun getFaq(@Header("token") token: String): Response<FaqData>

    @FormUrlEncoded
    @POST("/user/api/cancel/chat/request")
    suspend fun releaseAstrologer(
        @Header("token") token: String,
        @Field("id") id: String
    ): Response<LoginModel>

    @FormUrlEncoded
    @POST("/user/api/insert/single/makecall")
    suspend fun makeCall(
        @Header("token") token: String,
        @Field("id") consultantID: String
    ): Response<LoginModel>

    @FormUrlEncoded
    @POST("/user/api/save/cancel/chat/request")
    suspend fun cancelChatRequest(
        @Header("token") token: String,
        @Field("room_id") roomId: String,
        @Field("astro_id") astroId: String,
        @Field("uch_id") uchId: String
    ): Response<LoginModel>

    @FormUrlEncoded
    @POST("/user/api/insert/single/chat")
    suspend fun getRoomID(
        @Field("id") userID: String, @Header("token") token: String
    ): Response<ChatRoomData>

    @FormUrlEncoded
    @POST("user/api/checkRating/status")
    suspend fun getCallChatReviewCheckApi(
        @Field("user_id") id: String, @Header("token") token: String
    ): Response<CallChatReviewApiData>

    @FormUrlEncoded
    @POST("/user/api/v1/submit/rating")
    suspend fun submitRating(
        @Header("token") token: String,
        @Field("room_id") roomID: String,
        @Field("rating") rating: String,
        @Field("comment") comment: String
    ): Response<LoginModel>

    @FormUrlEncoded
    @POST("/user/api/end/consultant/chat")
    suspend fun endChat(
        @Header("token") token: String,
        @Field("room_id") roomID: String
    ): Response<LoginModel>

    /**
     * bulkUpdate is converted with toString, so the body carries "true" or "false"; timeMinutes is
     * sent as text.
     */
    @FormUrlEncoded
    @POST("/user/api/room/check/user/credits")
    suspend fun checkNextMinBalance(
        @Field("room_id") roomId: String,
        @Field("timeMinutes") timeMinutes: String,
        @Field("bulkUpdate") bulkUpdate: Boolean,
        @Header("token") token: String
    ): Response<LoginModel>

    /**
     * Parsed as ConsultantAvailabilityResponse, the same body type used by
     * getAstroAvailabilityDetails and notifyMeWhenAgentOnlineApi.
     */
    @FormUrlEncoded
    @POST("/user/api/add/ratingnew")
    suspend fun addAppRating(
        @Header("token") token: String,
        @Field("rating") rating: String,
        @Field("user_id") userId: String
    ): Response<ConsultantAvailabilityResponse>

    @FormUrlEncoded
    @POST("/user/api/addNotificationForAgentStatus")
    suspend fun notifyMeWhenAgentOnlineApi(
        @Header("token") token: String,
        @Field("id") agentId: String,
        @Field("user_id") userId: String
    ): Response<ConsultantAvailabilityResponse>

    @GET("/user/api/past/consultants")
    suspend fun getPreviousAstrologerList(
        @Header("token") token: String,
    ): Response<PreviousAstroData>

    /**
     * search is URL-encoded into a single path segment, so a space becomes %20 and a "/" is
     * escaped instead of starting a new segment.
     */
    @GET("user/api/country/state/{search}")
    suspend fun getCityState(
        @Header("token") token: String,
        @Path("search") search: String
    ): Response<CitiesResponse>
    @GET("user/api/v1/package/listing")
    suspend fun getPackagesList(
        @Header("token") token: String
    ): Response<PackagesResponse>
    /**
     * id fills the path while page and limit become query parameters, so id 5, page 1 and limit 10
     * request "/user/api/astrologer/rating/listing/5?page=1&limit=10".
     */
    @GET("/user/api/astrologer/rating/listing/{id}")
    suspend fun getConsultantsComments(
        @Path("id") id: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Response<CommentsDetail>
    /**
     * Takes no arguments and sends no token header.
     */
    @GET("user/api/get/language/list")
    suspend fun getLanguageList(
    ): Response<LanguageModel>

    /**
     * A null fcmToken drops the field, so the request then carries only the token header.
     */
    @FormUrlEncoded
    @POST("/user/api/save/fcm/token")
    suspend fun saveToken(
        @Header("token") token: String,
        @Field("fcm_token") fcmToken: String?
    ): Response<LoginModel>
}
