package com.dordarex.castro.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.AppTest
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.signIn
import com.dordarex.castro.visibleTexts
import com.dordarex.castro.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** J11, J12: Home as Splash starts it for a signed-in user. */
class HomeTest : AppTest() {
    private fun rows(home: HomeActivity, id: Int) = home.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    @Test
    fun signedInHomeShowsFeedAndBalance() {
        server.grantCredits(signIn("9400000001"), 150.0, "welcome")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { rows(home, R.id.rv_home_cat) == 3 && rows(home, R.id.astro_list_home) == 6 && rows(home, R.id.top_consultant_list_home) == 6 }
        waitFor { home.findViewById<TextView>(R.id.tv_balance).text.contains("150") }
        val texts = visibleTexts(home)
        println(texts)
        assertTrue(texts.containsAll(listOf("Astrology", "Tarot Reading", "Asha Verma", "Priya S")))
        assertEquals(2, (home.findViewById<ViewGroup>(R.id.carousel).getChildAt(0) as ViewGroup).childCount)
        assertEquals(View.GONE, home.findViewById<View>(R.id.ll_pre_consultant).visibility)
        assertTrue(server.pushTokens().containsValue(server.userIdFor("9400000001")))
    }
}
