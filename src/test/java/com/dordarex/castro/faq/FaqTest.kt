/*
 * Opens the side menu's FAQ entry from the home screen, then builds the FAQ screen from the
 * started intent. It checks that the server's questions appear as four groups and that tapping the
 * first one shows its answer. The empty-list message must stay hidden throughout.
 */
package com.dordarex.castro.faq

import android.view.View
import android.widget.ExpandableListView
import com.dordarex.castro.AppTest
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.nextStarted
import com.dordarex.castro.visibleTexts
import com.dordarex.castro.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The side menu's "FAQ" lists the server's questions; a tapped question shows its answer. */
class FaqTest : AppTest() {
    @Test
    fun menuOpensTheServersQuestionsAndAnswers() {
        Robolectric.buildActivity(HomeActivity::class.java).setup().get().findViewById<View>(R.id.nav_faq).performClick()
        val faq = Robolectric.buildActivity(FaqActivity::class.java, nextStarted()).setup().get()
        val list = faq.findViewById<ExpandableListView>(R.id.expandableListViewSample)
        // The questions come from the server, so the list is polled until four rows exist.
        waitFor { list.childCount == 4 }
        assertTrue(visibleTexts(faq).containsAll(listOf("How are chats charged?", "How do I add credits?")))
        // Clicking group 0 expands it and adds its answer row.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0))
        waitFor { visibleTexts(faq).contains("Per minute, at the consultant's rate, from your wallet credits.") }
        assertEquals(View.GONE, faq.findViewById<View>(R.id.no_item_found_tv).visibility)
    }
}
