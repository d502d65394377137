/*
 * Posts the server's version code only when the call succeeds with status 1; otherwise nothing is
 * posted.
 */
package com.dordarex.castro.home

import com.dordarex.castro.networkhelper.AstroApi

suspend fun HomeViewModel.loadVersionInfo(api: AstroApi) {
    val response = api.getAppVersion()
    if (response.isSuccessful && response.body()!!.status == 1) {
        app_version.postValue(response.body()!!.version_code)
    }
}
