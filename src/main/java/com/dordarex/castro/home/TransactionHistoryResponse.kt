/*
 * Posts transaction history in the reverse of the server's order, or an empty list on failure or
 * when data is null or empty.
 */
package com.dordarex.castro.home

import com.dordarex.castro.history.data.CreditHistoryData
import retrofit2.Response

fun HomeViewModel.handleTransactionHistoryResponse(response: Response<CreditHistoryData>?) {
    if (response == null || !response.isSuccessful || response.body()?.data == null || response.body()!!.data.isNullOrEmpty()) {
        transactionsHistoryList.postValue(arrayListOf())
    } else {
        println(response.body().toString())
        // asReversed gives a reversed view backed by the body's list, not a copy.
        transactionsHistoryList.postValue(response.body()!!.data.asReversed())
    }
}
