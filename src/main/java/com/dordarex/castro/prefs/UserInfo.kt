/*
 * Holds user-related strings, an int and booleans as a Kotpref singleton, where each property
 * reads and writes its own SharedPreferences entry when accessed.
 */
package com.dordarex.castro.prefs

import com.chibatching.kotpref.KotprefModel

object UserInfo : KotprefModel(){
    var name by stringPref()
    var lastName by stringPref()
    var gender by stringPref()
    var dob by stringPref()
    var tob by stringPref()
    var pCity by stringPref()
    var pState by stringPref()
    var pCountyr by stringPref()
    var pPincode by stringPref("14")
    var cCity by stringPref()
    var cState by stringPref()
    var cCountry by stringPref()
    var cPincode by stringPref("14")
    var language by stringPref("1")
    var email by stringPref()
    var token by stringPref()
    var fcmToken by stringPref()
    var phone  by stringPref()
    var userId  by stringPref()
    /**
     * Stored as an int, unlike its neighbours, so Kotpref returns 0 until it is written.
     */
    var isLogin by intPref()
    var avatar by stringPref()
    var balance  by stringPref()
    var countryIso by stringPref()
    var loginType by stringPref()
    var emailVerified by booleanPref()
    var smsVerified by booleanPref()
    /**
     * Both default to true, so they read as set until code writes false.
     */
    var firstLogin by booleanPref(true)
    var isfreeused by booleanPref(true)
}
