/*
 * Rx contract for string key/value storage: saves and clears signal only completion, while reads
 * emit the value.
 */
package com.dordarex.castro.prefs

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface UserPreference {

    fun saveUserPref(prefKey:String, prefValue:String): Completable
    fun getUserPref(prefKey:String): Observable<String>
    fun clearPref(prefKey:String): Completable


}
