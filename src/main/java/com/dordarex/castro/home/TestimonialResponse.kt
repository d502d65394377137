/*
 * Turns a testimonial response into a list for observers, with an empty list for any failure or
 * for null or empty data.
 */
package com.dordarex.castro.home

import com.dordarex.castro.home.data.TestimonialData
import retrofit2.Response

fun HomeViewModel.handleTestimonialResponse(response: Response<TestimonialData>?) {
    if (response == null || !response.isSuccessful || response.body()?.data == null || response.body()!!.data.isNullOrEmpty()) {
        testimonialData.postValue(arrayListOf())
        // testiLoading is set with .value, so this must run on the main thread, unlike the
        // postValue calls.
        testiLoading.value = false
    } else {
        testiLoading.value = false
        testimonialData.postValue(response.body()!!.data)
    }
}
