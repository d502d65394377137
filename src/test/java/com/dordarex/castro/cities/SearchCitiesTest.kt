/*
 * Checks the place search that asks the server for matches. Typing is debounced, and a search runs
 * only after the text rests 2 seconds on the main looper; text under three letters is never
 * searched. A picked row or a location typed by hand comes back as addressIntent in the activity
 * result. The activity is built lazily, so a test can sign in before the screen is created.
 */
package com.dordarex.castro.cities

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.AppTest
import com.dordarex.castro.R
import com.dordarex.castro.signIn
import com.dordarex.castro.visibleTexts
import com.dordarex.castro.waitFor
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class SearchCitiesTest : AppTest() {
    private val activity by lazy { Robolectric.buildActivity(SearchCitiesActivity::class.java).setup().get() }

    private fun type(text: String) {
        activity.binding.searchEditText.setText(text)
        // Idles the main looper 2.1 s, just past the 2 s rest after which a search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
    }

    private fun rows(): RecyclerView = activity.binding.citiesRv

    /** Nothing is searched under 3 letters; then the server's places are listed and a pick returns its address. */
    @Test
    fun serverPlacePickedReturnsAddress() {
        signIn("9400000001")
        // After a full wait, two letters still leave the list empty.
        type("ma")
        assertEquals(0, rows().adapter!!.itemCount)
        type("mah")
        waitFor { rows().adapter!!.itemCount == 3 }
        // Rows exist only once measured and laid out.
        rows().measure(0, 0)
        rows().layout(0, 0, 1000, 2000)
        assertEquals(listOf("Pune, Pune, Maharashtra, India", "Mumbai, Mumbai, Maharashtra, India", "Nagpur, Maharashtra, India"),
            visibleTexts(rows()))
        // Picks the third row, whose returned address is its shown text.
        rows().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Nagpur, Maharashtra, India", shadowOf(activity).resultIntent.getStringExtra("addressIntent"))
    }

    /** "other location" refuses an empty text, then returns the typed one. */
    @Test
    fun otherLocationTypedByHand() {
        activity.binding.btnOtherLocation.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Submitting the dialog with nothing typed only shows a toast and keeps the screen open.
        dialog.findViewById<Button>(R.id.rating_submit).performClick()
        assertEquals("please enter your location.", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // Leading and trailing spaces are trimmed from the returned address.
        dialog.findViewById<TextInputLayout>(R.id.feedback_text).editText!!.setText(" Hampi, Karnataka ")
        dialog.findViewById<Button>(R.id.rating_submit).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Hampi, Karnataka", shadowOf(activity).resultIntent.getStringExtra("addressIntent"))
    }

    /** A search runs once the text rests for 2 s; a clear drops the pending one, so the next text waits its own 2 s. */
    @Test
    fun clearingDropsThePendingSearch() {
        signIn("9400000002")
        activity.binding.searchEditText.setText("mah")
        // 1.5 s in, the "mah" search is still pending when the cross clears it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        activity.binding.crossButton.performClick()
        activity.binding.searchEditText.setText("che")
        // 600 ms later, 2.1 s after "mah", the progress bar is still hidden, so the cleared search
        // never fired; 1.5 s more completes the 2 s rest for "che", and its one result arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(View.GONE, activity.binding.progressbar.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        waitFor { rows().adapter!!.itemCount == 1 }
    }
}

