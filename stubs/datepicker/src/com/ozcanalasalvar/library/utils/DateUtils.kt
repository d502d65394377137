// Stand-in for the com.ozcanalasalvar date/time picker library (DateUtils), which no reachable
// registry serves. Only the members the app calls.
package com.ozcanalasalvar.library.utils

import java.util.Calendar

object DateUtils {

    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    @JvmStatic
    fun getTimeMiles(year: Int, month: Int, day: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month, day)
        return calendar.timeInMillis
    }
}
