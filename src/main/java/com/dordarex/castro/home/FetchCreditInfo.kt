/*
 * Fetches the wallet balance with the stored user token and, on the main thread, stores the body
 * in creditData only when the call succeeds with status 1.
 */
package com.dordarex.castro.home

import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.prefs.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.fetchCreditInfo(astroApi: AstroApi) {
    val response = astroApi.getWalletBalance(
        UserInfo.token
    )
    withContext(Dispatchers.Main) {
        // Any other outcome leaves creditData at its previous value.
        if (response != null && response.isSuccessful && response.body() != null && response.body()?.status == 1) {
            val data = response.body()
            data?.let { creditData.value = it }
        }
    }
}
