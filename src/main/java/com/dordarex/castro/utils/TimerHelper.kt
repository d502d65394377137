/*
 * Persists the timer's start time, stop time and counting flag. Every instance uses the same
 * private preferences file, so separate TimerHelper objects read and write the same values.
 */
package com.dordarex.castro.utils

import android.content.Context
import android.content.SharedPreferences
import java.util.Date

/**
 * Keeps the chat timer's start time, stop time and counting flag in SharedPreferences, so they
 * outlive the view that shows them.
 */
class TimerHelper(context: Context) {

    private val sharedPref: SharedPreferences =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Returns null when no start time was stored or after it was cleared with null.
     */
    fun startTime(): Date? = readDate(START_TIME_KEY)

    fun setStartTime(date: Date?) = writeDate(START_TIME_KEY, date)

    fun stopTime(): Date? = readDate(STOP_TIME_KEY)

    fun setStopTime(date: Date?) = writeDate(STOP_TIME_KEY, date)

    /**
     * Defaults to false when the flag was never set.
     */
    fun timerCounting(): Boolean = sharedPref.getBoolean(COUNTING_KEY, false)

    fun setTimerCounting(value: Boolean) {
        // apply updates the in-memory values immediately and writes to disk in the background.
        sharedPref.edit().putBoolean(COUNTING_KEY, value).apply()
    }

    private fun readDate(key: String): Date? {
        val time = sharedPref.getLong(key, -1)
        // -1 is the marker for an unset date.
        return if (time == -1L) null else Date(time)
    }

    private fun writeDate(key: String, date: Date?) {
        // Storing null writes -1, so the next read returns null.
        sharedPref.edit().putLong(key, date?.time ?: -1).apply()
    }

    companion object {
        const val PREFERENCES = "timer_prefs"
        const val START_TIME_KEY = "startKey"
        const val STOP_TIME_KEY = "stopKey"
        const val COUNTING_KEY = "countingKey"
    }
}
