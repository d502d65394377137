// Stand-in for the com.ozcanalasalvar date/time picker library (DatePickerPopup), which no
// reachable registry serves. Only the builder members the app calls; the popup keeps its settings.
package com.ozcanalasalvar.library.view.popup

import android.content.Context

class DatePickerPopup private constructor(builder: Builder) {

    val context: Context? = builder.context
    val startDate = builder.startDate
    val endDate = builder.endDate
    val currentDate = builder.currentDate
    val listener: DateSelectedListener? = builder.listener

    fun interface DateSelectedListener {
        fun onDateSelected(dp: DatePickerPopup?, date: Long, day: Int, month: Int, year: Int)
    }

    class Builder {
        internal var context: Context? = null
        /**
         * Offset, dark mode, picker mode and text size are stored and never read, so they change
         * nothing in this stub, unlike the library, whose picker wheels are drawn with them.
         */
        internal var offset = 3
        internal var darkMode = false
        internal var pickerMode = 0
        internal var textSize = 19
        internal var startDate = 0L
        internal var endDate = 0L
        internal var currentDate = 0L
        internal var listener: DateSelectedListener? = null

        fun from(context: Context): Builder { this.context = context; return this }
        fun offset(offset: Int): Builder { this.offset = offset; return this }
        fun darkModeEnabled(enabled: Boolean): Builder { darkMode = enabled; return this }
        fun pickerMode(mode: Int): Builder { pickerMode = mode; return this }
        fun textSize(size: Int): Builder { textSize = size; return this }
        fun startDate(date: Long): Builder { startDate = date; return this }
        fun endDate(date: Long): Builder { endDate = date; return this }
        fun currentDate(date: Long): Builder { currentDate = date; return this }
        fun listener(listener: DateSelectedListener): Builder { this.listener = listener; return this }
        fun build(): DatePickerPopup = DatePickerPopup(this)
    }
}
