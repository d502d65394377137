/*
 * Wraps single AstroApi endpoints as suspend functions, each turning one Retrofit response into a
 * model object or null. Each method builds a fresh AstroApi from RetrofitHelper's shared instance,
 * awaits one call and, on an error code, rebuilds a placeholder model from fields of the JSON
 * error body. Methods that send UserInfo.token, and notifyMeWhenAgentOnlineApi which also sends
 * UserInfo.userId, read those values when called, so they must be set beforehand. Nothing is kept
 * between calls; callers tell outcomes apart by the model's status field or a null result.
 */
package com.dordarex.castro.utils

import android.util.Log
import com.dordarex.castro.astrologers.data.AstroCallData
import com.dordarex.castro.astrologers.data.AstroData
import com.dordarex.castro.astrologers.data.AstroMainData
import com.dordarex.castro.astrologers.data.CommentsDataX
import com.dordarex.castro.astrologers.data.CommentsDetail
import com.dordarex.castro.astrologers.data.ConsultantAvailabilityResponse
import com.dordarex.castro.astrologers.data.ConsultantsDetail
import com.dordarex.castro.astrologers.data.DataX
import com.dordarex.castro.data.model.LoginModel
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.socketchat.data.ChatHistoryModel
import com.dordarex.castro.socketchat.data.ChatRoomData
import kotlinx.coroutines.CancellationException
import org.json.JSONObject

/**
 * Every method here returns one of three things: the parsed body when the HTTP code is 200 or
 * lower, an object with empty contents carrying the error body's "status" when the code is above
 * 200, or null when anything throws (getMsgHistory rethrows a cancellation of its caller).
 */
class ApiRepository {

   /**
    * Unlike the other methods, this one rethrows CancellationException, so a cancelled caller
    * stops instead of receiving null.
    */
   suspend fun getMsgHistory(id: String): ChatHistoryModel? {
        return try {
            val astroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)
            val response = astroApi.getChatHistory(id)
            // Any code above 200 takes this branch, so a 404 whose error body is {"status":404}
            // yields an empty ChatHistoryModel carrying 404.
            if(response.code() > 200){
                // The error body can be read only once. If it is not a JSON object, or lacks
                // "status", these calls throw and the catch below returns null.
                val errorObj = JSONObject(response.errorBody()?.string())
                val errorCode = errorObj.getInt("status")
                ChatHistoryModel(arrayListOf(), errorCode)
            } else
                response.body()

        } catch (ex: CancellationException) {
            // CancellationException is itself a Throwable, so without this earlier catch the next
            // clause would turn cancellation into null.
            throw ex
        } catch (ex: Throwable) {
            // Covers network failures, parse failures and a missing or malformed error body alike.
            null
        }
    }

    suspend fun getAstroList(id: Int,page:Int): AstroData? {
            return try {
                val astroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)

                val response = astroApi.getCategoriesDetail(id,page)
                // Runs before the status check, so on an error response it prints "null", since
                // Retrofit has no parsed body then.
                print("${response.body()}")

                if(response.code() > 200){
                    val errorObj = JSONObject(response.errorBody()?.string())
                    val errorCode = errorObj.getInt("status")
                    // AstroData takes the status first, followed by empty inner lists, so callers
                    // reading the lists find nothing to show.
                    AstroData(errorCode, AstroMainData(arrayListOf(), arrayListOf()))
                } else
                    response.body()

            } catch (ex: Throwable) {
                // In this and the later methods the Throwable catch also absorbs coroutine
                // cancellation, returning null.
                null
            }
    }

    suspend fun getTopAstroList(page:Int): AstroData? {
        return try {
            val astroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)

            val response = astroApi.getTopConsultants(page)
            print("${response.body()}")

            if(response.code() > 200){
                val errorObj = JSONObject(response.errorBody()?.string())
                val errorCode = errorObj.getInt("status")
                AstroData(errorCode, AstroMainData(arrayListOf(), arrayListOf()))
            } else
                response.body()

        } catch (ex: Throwable) {
            null
        }
    }

    suspend fun getAstroListCall(id: Int,page:Int): AstroCallData? {
        return try {
            val astroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)

            val response = astroApi.getCallConsultants(id,page)
            print("${response.body()}")
            if(response.code() > 200){
                val errorObj = JSONObject(response.errorBody()?.string())
                val errorCode = errorObj.getInt("status")
                // Here the status goes last, after an empty message string, which is the reverse
                // of AstroData's order.
                AstroCallData(AstroMainData(arrayListOf(), arrayListOf()), "",errorCode)
            } else
                response.body()

        } catch (ex: Throwable) {
            null
        }
    }

    suspend fun releaseAstro(id: String): LoginModel? {
        return try {
            val astroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)
            // The token is passed first, ahead of the astrologer id.
            val response = astroApi.releaseAstrologer(UserInfo.token, id)
            print("${response.body()}")

            if(response.code() > 200){
                val errorObj = JSONObject(response.errorBody()?.string())
                val errorCode = errorObj.getInt("status")
                // Both "status" and "message" must be in the error body. If either is missing,
                // getString or getInt throws and the method returns null rather than a LoginModel.
                val errorMsg = errorObj.getString("message")
                LoginModel(errorCode, errorMsg, null, null)
            } else
                response.body()

        } catch (ex: Throwable) {
            null
        }
    }

    suspend fun cancelChat(id: String,roomId:String,uchId: String): LoginModel? {
        return try {
            val astroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)
            // roomId is passed before id, which differs from this function's own parameter order.
            val response = astroApi.cancelChatRequest(UserInfo.token,roomId, id,uchId)
            print("${response.body()}")

            if(response.code() > 200){
                val errorObj = JSONObject(response.errorBody()?.string())
                val errorCode = errorObj.getInt("status")
                val errorMsg = errorObj.getString("message")
                LoginModel(errorCode, errorMsg, null, null)
            } else
                response.body()

        } catch (ex: Throwable) {
            null
        }
    }

    suspend fun getAstroDetails(id: Int): ConsultantsDetail? {
        return try {
            val astroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)
            val response = astroApi.getConsultantDetail(id)
            print("${response.body()}")

            if(response.code() > 200){
                val errorObj = JSONObject(response.errorBody()?.string())
                val errorCode = errorObj.getInt("status")

                // The four empty lists and the fixed "No data" text stand in for consultant
                // details, while the server's status is kept.
                ConsultantsDetail(DataX(arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf()), "No data", errorCode)
            } else
                response.body()

        } catch (ex: Throwable) {
            null
        }
    }

    suspend fun makeAstCall(id: String): LoginModel? {
        return try {
            val astroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)
            val token = UserInfo.token
            val response = astroApi.makeCall(token,id)
            print("${response.body()}")

            if(response.code() > 200){
                val errorObj = JSONObject(response.errorBody()?.string())
                val errorCode = errorObj.getInt("status")
                val errorMsg = errorObj.getString("message")
                // The third argument is an empty string here, where releaseAstro and cancelChat
                // pass null.
                LoginModel(errorCode, errorMsg, "", null)
            } else
                response.body()

        } catch (ex: Throwable) {
            null
        }
    }


    suspend fun getRoomData(userID: String): ChatRoomData? {
        return try {
            val astroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)
            val token = UserInfo.token
            // The user id comes before the token, reversing the order used by the LoginModel
            // calls.
            val response = astroApi.getRoomID(userID,token)
            print("${response.body()}")

            if(response.code() > 200){
                val errorObj = JSONObject(response.errorBody()?.string())
                val errorCode = errorObj.getInt("status")
                val errorMsg = errorObj.getString("message")
                // The room field is left null on error, so callers must check the status before
                // using it.
                ChatRoomData(errorCode, errorMsg, null)
            } else
                response.body()

        } catch (ex: Throwable) {
            null
        }
    }


    /**
     * page is treated as zero-based: page 0 with itemsLimit 10 gives offset 0, and page 2 gives
     * offset 20.
     */
    suspend fun getConsultantsComments(id:Int,page:Int,itemsLimit:Int): CommentsDetail? {
        // Offset of the first item of the requested page
        val finalPage = page * itemsLimit

        return try{
            val astroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)
            val response = astroApi.getConsultantsComments(id,finalPage,itemsLimit)
            // Logged at error level on every call, success included, together with the parsed
            // body.
            Log.e("getConsultantsComments","page $page finalPage $finalPage itemsLimit $itemsLimit fakeUser${response.body()}")

            if(response.code() > 200){
                val errorObj = JSONObject(response.errorBody()?.string())
                val errorCode = errorObj.getInt("status")

                // A failed page yields an empty comment list plus the server status, so paging
                // callers can stop on that status.
                CommentsDetail(CommentsDataX(arrayListOf()), "No data", errorCode)
            } else
                response.body()
        } catch(ex:Throwable){
            null
        }
    }

    suspend fun getAstroAvailabilityDetails(id:Int): ConsultantAvailabilityResponse?
    {
        return try {
            val astroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)
            // Named arguments bind id and token by parameter name, so the call does not depend on
            // their order in AstroApi.
            val response = astroApi.getAstroAvailabilityDetails(id= id, token = UserInfo.token)
            println("getAstroAvailabilityDetails code ${response.code()} fakeUser ${response.body()}")
            Log.e("getAstroAvailabilityDetails","id $id code ${response.code()} fakeUser ${response.body()}")
            if(response.code() > 200){
                val errorObj = JSONObject(response.errorBody()?.string())
                val errorCode = errorObj.getInt("status")
                // Uses a fixed message instead of the server's, so only "status" has to be present
                // in the error body.
                val errorMsg = "Not able to fetch the details"
                ConsultantAvailabilityResponse(errorMsg, errorCode, null)
            } else
                response.body()
        } catch (ex: Throwable) {
            null
        }
    }

    suspend fun notifyMeWhenAgentOnlineApi(id:String): ConsultantAvailabilityResponse?
    {
        return try {
            val astroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)

            // Sends both the agent id and the current user's id, so UserInfo.userId must already
            // be set.
            val response = astroApi.notifyMeWhenAgentOnlineApi(token = UserInfo.token, agentId = id, userId = UserInfo.userId)
            println("notifyMeWhenAgentOnlineApi agentId $id userId ${UserInfo.userId}")
            Log.e("notifyMeWhenAgentOnlineApi","agentId $id userId ${UserInfo.userId}")
            if(response.code() > 200){
                val errorObj = JSONObject(response.errorBody()?.string())
                val errorCode = errorObj.getInt("status")
                val errorMsg = errorObj.getString("message")
                // The third argument is null on error, as there is no availability data to return.
                ConsultantAvailabilityResponse(errorMsg, errorCode, null)
            } else
                response.body()
        } catch (ex: Throwable) {
            null
        }
    }
}
