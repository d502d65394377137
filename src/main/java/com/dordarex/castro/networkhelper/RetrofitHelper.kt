/*
 * Holds one shared Retrofit with a Gson converter and rebuilds it whenever the configured base URL
 * differs from the one it was built for.
 */
package com.dordarex.castro.networkhelper

import com.dordarex.castro.utils.StringUtils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's one Retrofit, reached as RetrofitHelper.getInstance(). It is
 * built on first use on StringUtils' base URL, and built again when that setting has changed.
 */
object RetrofitHelper {

    private var retrofit: Retrofit? = null
    private var builtFor: String? = null

    /**
     * Synchronized so that concurrent callers cannot both build an instance or see retrofit and
     * builtFor out of step. A new StringUtils reads the property on every call. If it changes from
     * A to B, the next call builds for B, while instances handed out earlier still target A.
     */
    @Synchronized
    fun getInstance(): Retrofit {
        val baseUrl = StringUtils().baseUrl
        if (retrofit == null || builtFor != baseUrl) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            builtFor = baseUrl
        }
        return retrofit!!
    }
}
