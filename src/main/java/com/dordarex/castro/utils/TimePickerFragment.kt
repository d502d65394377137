/*
 * Shows a time picker dialog and reports the chosen time directly to the host activity.
 */
package com.dordarex.castro.utils

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * A time picker starting at the current time. The picked time goes to the host activity, which
 * implements TimePickerDialog.OnTimeSetListener.
 */
class TimePickerFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Gives the current hour and minute in the device's default time zone.
        val c = Calendar.getInstance()
        // The host activity must implement OnTimeSetListener. Otherwise this cast throws
        // ClassCastException when the dialog is built.
        return TimePickerDialog(
            requireActivity(),
            requireActivity() as TimePickerDialog.OnTimeSetListener,
            c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(requireActivity())
        )
    }
}
