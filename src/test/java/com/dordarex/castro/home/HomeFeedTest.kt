/*
 * Checks the home feed's rules against the test server's consultants: prices with offers, status
 * order, the recharge offer for a user with no transactions and the rating prompt after a chat.
 * Screens come from home(). row scrolls the consultant list one position at a time until a bound
 * row shows the wanted name, because only laid-out rows exist as children. Later tests drive
 * HomeViewModel directly or bind OurAstroRecyclerViewAdapter without a screen.
 */
package com.dordarex.castro.home

import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dordarex.castro.astrologers.data.AstroListData
import com.dordarex.castro.astrologers.data.AstroMainData
import com.google.gson.Gson
import com.dordarex.castro.AppTest
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.astrologers.pull
import kotlinx.coroutines.runBlocking
import com.dordarex.castro.history.api
import com.dordarex.castro.history.finishedChat
import com.dordarex.castro.nextStarted
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.signIn
import com.dordarex.castro.waitFor
import com.dordarex.castro.wallet.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rules the home feed rests on: prices, consultant status, the recharge offer and the rating dialog. */
class HomeFeedTest : AppTest() {
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /** The row of "Our Astrologers" that shows [name], scrolled into view. */
    private fun row(home: HomeActivity, name: String): View {
        val list = home.findViewById<RecyclerView>(R.id.astro_list_home)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Scrolling and then idling the looper lays out the rows around pos; each pass searches
        // only the children present after that layout.
        for (pos in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(pos)
            shadowOf(home.mainLooper).idle()
            for (i in 0 until list.childCount) {
                val row = list.getChildAt(i)
                if (row.findViewById<TextView>(R.id.tv_home_ast_name).text == name) return row
            }
        }
        // Reached only if no position ever showed the name.
        throw AssertionError("no row $name")
    }

    private fun price(row: View) = row.findViewById<TextView>(R.id.tv_home_ast_charges).text.toString()
    /**
     * A hidden crossed-out price counts as none, so null means no higher price is shown.
     */
    private fun crossed(row: View) = row.findViewById<TextView>(R.id.tv_cross_charges).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }
    /**
     * Reads the drawable resource the status dot's background was created from.
     */
    private fun status(row: View) = shadowOf(row.findViewById<View>(R.id.online_offline_status).background).createdFromResId

    @Test
    fun pricesShowFreeOfferDiscountOrPlain() {
        signIn("9400000011")
        val home = home()
        // Three cases: an offer at 1.00 with 20.00 crossed out, a discount at 25.00 with 30.00
        // crossed out, and a plain 15.00 with nothing crossed out.
        row(home, "Asha Verma").let { assertEquals("₹1.00/min", price(it)); assertEquals("₹20.00/min", crossed(it)) }
        row(home, "Ravi Kulkarni").let { assertEquals("₹25.00/min", price(it)); assertEquals("₹30.00/min", crossed(it)) }
        row(home, "Meera Iyer").let { assertEquals("₹15.00/min", price(it)); assertNull(crossed(it)) }
    }

    @Test
    fun statusShowsBusyFirstThenOnlineAndOffline() {
        server.grantCredits(signIn("9400000012"), 100.0, "grant")
        // Opening a room with consultant 3 makes them busy; the finally releases them even if an
        // assertion fails.
        runBlocking { api().getRoomID("3", UserInfo.token) }
        try {
            val home = home()
            // The busy consultant must reach the first row, since busy sorts ahead of online and
            // offline.
            waitFor { home.findViewById<RecyclerView>(R.id.astro_list_home).getChildAt(0)?.findViewById<TextView>(R.id.tv_home_ast_name)?.text == "Meera Iyer" }
            assertEquals(R.drawable.busy_rounded, status(row(home, "Meera Iyer")))
            assertEquals(R.drawable.online_rounded, status(row(home, "Asha Verma")))
            assertEquals(R.drawable.offline_rounded, status(row(home, "Dev Malhotra")))
        } finally {
            runBlocking { api().releaseAstrologer(UserInfo.token, "3") }
        }
    }

    @Test
    fun noTransactionsOfferARechargeThatOpensTheWallet() {
        // A new user with no transactions gets the recharge dialog when home opens.
        signIn("9400000013")
        home()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_recharge_now) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_recharge_now).performClick()
        assertEquals(WalletActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    /**
     * Set by ratingDialog so a test can reach the activity's view model after submitting.
     */
    private lateinit var rated: HomeActivity
    /**
     * single fails unless the user has exactly one app rating on the server.
     */
    private fun myAppRating() = server.appRatings().single { it["user_id"].asString == UserInfo.userId }["rating"].asDouble

    private fun ratingDialog(phone: String): Dialog {
        server.grantCredits(signIn(phone), 100.0, "grant")
        // The finished chat is what brings up the rating dialog on home.
        finishedChat(3, "Hello", "Hi there")
        rated = home()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rating_submit) != null }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun ratingDialogSubmitsTheStars() {
        val dialog = ratingDialog("9400000014")
        dialog.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        dialog.findViewById<View>(R.id.rating_submit).performClick()
        // Waits for the view model's status so the server has stored the rating before it is read;
        // success must show no toast.
        waitFor { ViewModelProvider(rated)[HomeViewModel::class.java].addRatingApiStatus.value != null }
        assertEquals(4.0, myAppRating(), 0.0)
        assertFalse(dialog.isShowing)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ratingDialogSkipSendsZero() {
        val dialog = ratingDialog("9400000015")
        // Skip still sends a rating, of 0.
        dialog.findViewById<View>(R.id.rating_skip).performClick()
        waitFor { server.appRatings().any { it["user_id"].asString == UserInfo.userId } }
        assertEquals(0.0, myAppRating(), 0.0)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun refreshWithTheServerUnreachableStopsTheSpinner() {
        val home = home()
        // Waits for the whole first load (6, 6 and 3 items) so the refresh is the only call that
        // can fail.
        waitFor { (home.findViewById<RecyclerView>(R.id.astro_list_home).adapter?.itemCount ?: 0) == 6 &&
            (home.findViewById<RecyclerView>(R.id.top_consultant_list_home).adapter?.itemCount ?: 0) == 6 &&
            (home.findViewById<RecyclerView>(R.id.rv_home_cat).adapter?.itemCount ?: 0) == 3 }
        // Later calls go to a port where nothing listens; the spinner must still stop.
        System.setProperty("castro.baseUrl", "http://127.0.0.1:1/")
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipe.pull()
        waitFor { !swipe.isRefreshing }
    }

    @Test
    fun topConsultantsFollowTheAskedPageAndTheConnectedList() {
        val home = home()
        val top = home.findViewById<RecyclerView>(R.id.top_consultant_list_home)
        waitFor { (top.adapter?.itemCount ?: 0) == 6 }
        val model = ViewModelProvider(home)[HomeViewModel::class.java]
        // Asking for page 2 must leave the top consultant section hidden.
        model.getTopCosultanats(2)
        waitFor { home.findViewById<View>(R.id.ll_top_consult).visibility == View.GONE }
        // A consultant in chat mode whose app is not connected is offline (0), as in the other modes.
        model.consultatsList.value = Gson().fromJson("""{"result":[{"id":1,"name":"Asha Verma","online_status":"chat"}],
            "connected":[],"chatresult":[],"callresult":[]}""", AstroMainData::class.java)
        // Replacing consultatsList redraws the top list from that data alone, one row.
        waitFor { top.childCount == 1 }
        top.getChildAt(0).performClick()
        // The started intent carries status 0 for that row.
        assertEquals(0, nextStarted()!!.getIntExtra("status", -1))
    }

    @Test
    fun aRecycledRowShowsOnlyItsOwnServices() {
        val app = RuntimeEnvironment.getApplication()
        fun item(json: String) = Gson().fromJson(json, AstroListData::class.java)
        // The first item has a primary and a subcategory, and the second has neither; the three
        // trailing lists are empty.
        val adapter = OurAstroRecyclerViewAdapter(listOf(
            item("""{"id":1,"name":"A","price":"20","primary":"Vedic","subcategory_name":"Tarot"}"""),
            item("""{"id":2,"name":"B","price":"20"}""")), app, listOf(), listOf(), listOf())
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, 0)
        // The services text joins primary and subcategory with a comma and no space.
        assertEquals("Vedic,Tarot", holder.astServices.text.toString())
        // Rebinding the holder to the item with no services must blank the text, not keep the
        // first item's.
        adapter.onBindViewHolder(holder, 1)
        assertEquals("", holder.astServices.text.toString())
    }
}
