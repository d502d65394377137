// Stand-in for the com.ozcanalasalvar date/time picker library (TimePicker), which no reachable
// registry serves. Only its listener type, which the app implements.
package com.ozcanalasalvar.library.view.timePicker

class TimePicker {

    interface onTimeChangeListener {
        fun onTimeChangedListener(view: TimePicker?, hourOfDay: Int, minute: Int)
    }
}
