/*
 * Exercises the consultant list screens against the replacement server. Tabbed category screens
 * are opened with the extras a home row sends. list finds the chat or call tab's RecyclerView,
 * rows waits for laid-out rows, and row picks one of them by name. Failure cases aim
 * castro.baseUrl at a dead port, and TestServer.point restores it before a swipe refresh. The file
 * ends with helpers shared with other tests: a programmatic pull to refresh, a click by visible
 * text and a wait for the next started activity.
 */
package com.dordarex.castro.astrologers

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dordarex.castro.AppTest
import com.dordarex.castro.R
import com.dordarex.castro.TestServer
import com.dordarex.castro.astrologers.data.ConsultantAvailabilityData
import com.dordarex.castro.astrologers.data.ConsultantAvailabilityResponse
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologerCallFragment
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologerDetailsActivity
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologerListFragment
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologersListViewModel
import com.dordarex.castro.astrologers.ui.astrologerslist.TopAstrologerListFragment
import com.dordarex.castro.chatintake.ChatIntakeActivity
import com.dordarex.castro.history.PreviousConsultHistory
import com.dordarex.castro.home.TopConsultants
import com.dordarex.castro.login.LoginActivity
import com.dordarex.castro.nextStarted
import com.dordarex.castro.signIn
import com.dordarex.castro.utils.ApiRepository
import com.dordarex.castro.visibleTexts
import com.dordarex.castro.waitFor
import com.dordarex.castro.wallet.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Consultant lists, top consultants and the list rows' chat and call buttons, against the replacement server. */
class AstrologersListTest : AppTest() {
    /** Opens the tabbed lists with the extras the home screen's category row puts. */
    private fun category(id: Int, name: String): AstrologersActivity = Robolectric.buildActivity(
        AstrologersActivity::class.java,
        Intent().putExtra("name", name).putExtra("data", id)
    ).setup().get()

    /**
     * Exactly one fragment of type F must be attached. The two tab fragments have their own
     * binding classes, so the cast picks the right one, and any other type fails the cast.
     */
    private inline fun <reified F> AstrologersActivity.list(): RecyclerView {
        val f = supportFragmentManager.fragments.filterIsInstance<F>().single()
        return (if (f is AstrologerListFragment) f.binding else (f as AstrologerCallFragment).binding).astroList
    }

    private fun rows(list: RecyclerView): List<View> {
        // Only rows already laid out are children, so this sees the visible part of the list, not
        // every adapter item.
        waitFor { list.childCount > 0 }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * single throws unless exactly one laid-out row shows that name.
     */
    private fun row(list: RecyclerView, name: String) = rows(list).single { it.text(R.id.tv_ast_name) == name }

    @Test
    fun categoryRowListsThatCategoryOnBothTabsAndARowOpensDetails() {
        val screen = category(6, "Tarot Reading")
        assertEquals("Tarot Reading", screen.supportActionBar?.title)
        val chat = screen.list<AstrologerListFragment>()
        val call = screen.list<AstrologerCallFragment>()
        // Category 6 lists the same two consultants on both tabs; the call tab's rows reuse
        // tv_chat_with for their label.
        assertEquals(listOf("Asha Verma", "Nisha Rao"), rows(chat).map { it.text(R.id.tv_ast_name) })
        assertEquals(listOf("Asha Verma", "Nisha Rao"), rows(call).map { it.text(R.id.tv_ast_name) })
        assertEquals("Call With", rows(call)[0].text(R.id.tv_chat_with))

        // The second row is Nisha Rao, whose details carry id 5 and the language extra.
        rows(chat)[1].performClick()
        val details = nextStarted()!!
        assertEquals(AstrologerDetailsActivity::class.java.name, details.component?.className)
        assertEquals(5, details.getIntExtra("id", 0))
        assertEquals("English", details.getStringExtra("lang"))
    }

    @Test
    fun homeCallButtonOpensTheCallTabOfTheDefaultCategory() {
        val screen = Robolectric.buildActivity(
            AstrologersActivity::class.java, Intent().putExtra("page", 1).putExtra("name", "Astrologer")
        ).setup().get()
        // page 1 selects the second pager item, the call tab.
        assertEquals(1, screen.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem)
        val call = screen.list<AstrologerCallFragment>()
        rows(call)
        // The adapter count, not the laid-out rows, gives all 6 consultants.
        assertEquals(6, call.adapter!!.itemCount)
    }

    @Test
    fun topConsultantsPagesUntilAnEmptyPage() {
        val screen = Robolectric.buildActivity(TopConsultants::class.java).setup().get()
        val top = screen.supportFragmentManager.fragments.filterIsInstance<TopAstrologerListFragment>().single()
        val list = top.binding.astroList
        rows(list)
        assertEquals(6, list.adapter!!.itemCount)
        // The first page brought 6 consultants and was not empty, so paging continues.
        assertFalse(top.isLastPage)
        // Scrolling to the last item asks for the next page. The server answers with an empty one,
        // which marks the last page and adds nothing.
        list.scrollToPosition(5)
        waitFor { top.isLastPage }
        assertEquals(6, list.adapter!!.itemCount)
        // The empty label stays hidden because the list still has items.
        assertEquals(View.GONE, top.binding.tvNoItem.visibility)
    }

    @Test
    fun topConsultantsRefreshAfterAFailedLoadShowsTheListAndPagesAgain() {
        System.setProperty("castro.baseUrl", "http://127.0.0.1:1/")
        val screen = Robolectric.buildActivity(TopConsultants::class.java).setup().get()
        val top = screen.supportFragmentManager.fragments.filterIsInstance<TopAstrologerListFragment>().single()
        // A failed first load shows the empty label and stops paging.
        waitFor { top.binding.tvNoItem.visibility == View.VISIBLE }
        assertTrue(top.isLastPage)
        TestServer.point()
        // Once TestServer.point has restored the address, a refresh must reload, hide the label
        // and re-enable paging.
        top.binding.swipeRefreshLayout.pull()
        rows(top.binding.astroList)
        assertEquals(View.GONE, top.binding.tvNoItem.visibility)
        assertFalse(top.isLastPage)
    }

    @Test
    fun categoryTabsRefreshAfterAFailedLoadHideTheEmptyLabel() {
        System.setProperty("castro.baseUrl", "http://127.0.0.1:1/")
        val screen = category(6, "Tarot Reading")
        val fragments = screen.supportFragmentManager.fragments
        val bindings = listOf(fragments.filterIsInstance<AstrologerListFragment>().single().binding,
            fragments.filterIsInstance<AstrologerCallFragment>().single().binding)
        waitFor { bindings.all { it.tvNoItem.visibility == View.VISIBLE } }
        TestServer.point()
        // Each tab refreshes on its own, and the row lookup waits for that tab's rows.
        bindings.forEach { b ->
            b.swipeRefreshLayout.pull()
            assertEquals("Asha Verma", row(b.astroList, "Asha Verma").text(R.id.tv_ast_name))
            assertEquals(View.GONE, b.tvNoItem.visibility)
        }
    }

    @Test
    fun anAvailabilityReplyWithoutItsFlagsShowsThePopup() {
        val screen = category(7, "Numerology")
        val f = screen.supportFragmentManager.fragments.filterIsInstance<AstrologerListFragment>().single()
        rows(f.binding.astroList)
        // A reply whose availability flags are both null is shown as the busy popup instead of
        // crashing.
        f.listViewModel.astroAvailabilityResponse.value =
            ConsultantAvailabilityResponse("", 1, ConsultantAvailabilityData(availableForCall = null, availableForChat = null))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains("Oops!! Look like Consultant is busy or not available"))
        // Dismissed so that the next wait cannot pass on this dialog still showing.
        ShadowDialog.getLatestDialog().dismiss()
        val previous = Robolectric.buildActivity(PreviousConsultHistory::class.java).setup().get()
        previous.listViewModel.astroAvailabilityResponse.value =
            ConsultantAvailabilityResponse("", 1, ConsultantAvailabilityData(availableForChat = null))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains("Oops!! Look like Consultant is busy or not available"))
    }

    @Test
    fun aNetworkFailureClearsTheLoaders() {
        System.setProperty("castro.baseUrl", "http://127.0.0.1:1/")
        val previous = Robolectric.buildActivity(PreviousConsultHistory::class.java).setup().get()
        waitFor { previous.findViewById<View>(R.id.pb_trans_history).visibility == View.GONE }
        val model = AstrologersListViewModel(ApiRepository())
        var profileAnswered = false
        // observeForever is needed without a lifecycle owner, and any emission, whatever its
        // value, counts as an answer.
        model.userProfileData.observeForever { profileAnswered = true }
        model.getCreditInfo()
        model.getUserProfileInfo()
        // Waits for loading to be false, not null, so the failed credit call must have cleared it.
        waitFor { model.loading.value == false && profileAnswered }
    }

    @Test
    fun categoryWithoutConsultantsShowsTheEmptyLabel() {
        val screen = category(99, "Empty")
        val f = screen.supportFragmentManager.fragments.filterIsInstance<AstrologerListFragment>().single()
        waitFor { f.binding.tvNoItem.visibility == View.VISIBLE }
        assertTrue(visibleTexts(screen).contains("No consultants found"))
    }

    @Test
    fun rowPricesFollowFreeOfferThenDiscountThenListPrice() {
        signIn("9000000144")
        val chat = category(6, "Tarot Reading").list<AstrologerListFragment>()
        // For this signed-in user, Asha Verma shows the free-offer price over her struck-through
        // list price and Nisha Rao shows a discount. Meera Iyer in category 7 shows only her list
        // price.
        val free = row(chat, "Asha Verma")
        assertEquals("₹1.00/min", free.text(R.id.tv_ast_charges))
        assertEquals("₹20.00/min", free.text(R.id.tv_cross_charges))
        val discount = row(chat, "Nisha Rao")
        assertEquals("₹8.00/min", discount.text(R.id.tv_ast_charges))
        assertEquals("₹10.00/min", discount.text(R.id.tv_cross_charges))
        val plain = row(category(7, "Numerology").list<AstrologerListFragment>(), "Meera Iyer")
        assertEquals("₹15.00/min", plain.text(R.id.tv_ast_charges))
        assertEquals(View.GONE, plain.findViewById<View>(R.id.tv_cross_charges).visibility)
    }

    @Test
    fun onlyAnOnlineModeCanBeStarted() {
        val screen = category(7, "Numerology")
        val chat = screen.list<AstrologerListFragment>()
        val call = screen.list<AstrologerCallFragment>()
        // The shared ll_chat_with button is enabled only for the mode its tab offers: Meera Iyer
        // is online for chat, Kabir Sen for call.
        assertTrue(row(chat, "Meera Iyer").findViewById<View>(R.id.ll_chat_with).isEnabled)
        assertFalse(row(chat, "Kabir Sen").findViewById<View>(R.id.ll_chat_with).isEnabled)
        assertFalse(row(call, "Meera Iyer").findViewById<View>(R.id.ll_chat_with).isEnabled)
        assertTrue(row(call, "Kabir Sen").findViewById<View>(R.id.ll_chat_with).isEnabled)
    }

    @Test
    fun chatWithEnoughCreditOpensTheIntake() {
        server.grantCredits(signIn("9000000141"), 100.0, "test grant")
        val chat = category(7, "Numerology").list<AstrologerListFragment>()
        row(chat, "Meera Iyer").findViewById<View>(R.id.ll_chat_with).performClick()
        // awaitStarted keeps idling until the intake starts, so a start that follows a reply is
        // still caught.
        assertEquals(ChatIntakeActivity::class.java.name, awaitStarted().component?.className)
    }

    @Test
    fun chatWithLowBalanceOffersTheWallet() {
        signIn("9000000142")
        val chat = category(7, "Numerology").list<AstrologerListFragment>()
        // No credits were granted to this new user, so the chat click offers the wallet.
        row(chat, "Meera Iyer").findViewById<View>(R.id.ll_chat_with).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(visibleTexts(popup.window!!.decorView).containsAll(listOf("Insufficient Balance", "Recharge Now")))
        clickText(popup.window!!.decorView, "Recharge Now")
        assertEquals(WalletActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun callPlacesACallTheServerRecords() {
        val user = signIn("9000000143")
        server.grantCredits(user, 100.0, "test grant")
        val screen = category(7, "Numerology")
        row(screen.list<AstrologerCallFragment>(), "Kabir Sen").findViewById<View>(R.id.ll_chat_with).performClick()
        waitFor { server.calls().any { it["user_id"].asString == user } }
        val placed = server.calls().single { it["user_id"].asString == user }
        // Completed before the assertion, so the call is ended on the server even if the assertion
        // fails.
        server.completeCall(placed["id"].asInt, 0)
        assertEquals(6, placed["astro_id"].asInt)
        // The confirmation popup is read only after the server record has been checked.
        waitFor { ShadowDialog.getLatestDialog()?.let { visibleTexts(it.window!!.decorView).contains("Call Initiated!") } == true }
    }

    @Test
    fun aGuestIsSentToSignIn() {
        val chat = category(7, "Numerology").list<AstrologerListFragment>()
        row(chat, "Meera Iyer").findViewById<View>(R.id.ll_chat_with).performClick()
        // With no sign-in, the click shows a toast and starts LoginActivity.
        assertEquals("Kindly login first", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
    }
}

/** Pulls the list down to refresh it, as a user's swipe does. */
fun SwipeRefreshLayout.pull() {
    // setRefreshing does not notify the listener, so the private mListener field is read by
    // reflection and called. This depends on that field name, and a layout without a listener
    // fails the cast.
    isRefreshing = true
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** Clicks the view under [root] that shows [text]. */
fun clickText(root: View, text: String) {
    fun find(v: View): View? = when {
        // Searches depth-first and returns the first TextView whose text is exactly equal; views
        // that are neither ViewGroups nor matching TextViews yield null.
        v is TextView && v.text.toString() == text -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    // No match throws a NullPointerException instead of clicking nothing.
    find(root)!!.performClick()
}

/** Waits for the app to start its next activity. */
fun awaitStarted(): Intent {
    var next: Intent? = null
    // The intent read inside the check is kept, since nextStarted removes it from the queue and a
    // second call would miss it.
    waitFor { next = nextStarted(); next != null }
    return next!!
}
