// Stand-in for the com.ozcanalasalvar date/time picker library (TimePickerPopup), which no
// reachable registry serves. Only the builder members the app calls; the popup keeps its settings.
package com.ozcanalasalvar.library.view.popup

import android.content.Context
import com.ozcanalasalvar.library.view.timePicker.TimePicker

class TimePickerPopup private constructor(builder: Builder) {

    val context: Context? = builder.context
    val hour = builder.hour
    val minute = builder.minute
    val listener: TimePicker.onTimeChangeListener? = builder.listener

    class Builder {
        internal var context: Context? = null
        /**
         * Offset and text size are stored and never read in this stub, unlike the library, which
         * draws its picker with them.
         */
        internal var offset = 3
        internal var textSize = 19
        internal var hour = 0
        internal var minute = 0
        internal var listener: TimePicker.onTimeChangeListener? = null

        fun from(context: Context): Builder { this.context = context; return this }
        fun offset(offset: Int): Builder { this.offset = offset; return this }
        fun textSize(size: Int): Builder { textSize = size; return this }
        fun setTime(hour: Int, minute: Int): Builder { this.hour = hour; this.minute = minute; return this }
        fun listener(listener: TimePicker.onTimeChangeListener): Builder { this.listener = listener; return this }
        fun build(): TimePickerPopup = TimePickerPopup(this)
    }
}
