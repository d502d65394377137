/*
 * Drives AstrologerDetailsActivity against the replacement server. details builds the screen with
 * the extras a home row sends and waits until the data is bound. Tests seed the server first
 * through the app's own API (ratings, credits, calls). Afterwards they read its records to check
 * what the screen did. Popups are read from Robolectric's latest dialog, and only while it shows.
 */
package com.dordarex.castro.astrologers

import android.Manifest
import android.content.Intent
import android.view.View
import com.dordarex.castro.AppTest
import com.dordarex.castro.R
import com.dordarex.castro.astrologers.data.ConsultantAvailabilityData
import com.dordarex.castro.astrologers.data.ConsultantAvailabilityResponse
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologerDetailsActivity
import com.dordarex.castro.chatintake.ChatIntakeActivity
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.signIn
import com.dordarex.castro.visibleTexts
import com.dordarex.castro.waitFor
import com.dordarex.castro.wallet.WalletActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Consultant details and reviews, chat, call and notify me, started from the details screen. */
class AstrologerDetailsTest : AppTest() {
    /** Opens the details with the extras the home screen's consultant rows put. */
    private fun details(id: Int): AstrologerDetailsActivity {
        val intent = Intent().putExtra("id", id).putExtra("name", "Consultant $id")
            .putExtra("callresult", "").putExtra("chatresult", "")
        val screen = Robolectric.buildActivity(AstrologerDetailsActivity::class.java, intent).setup().get()
        // Waiting for the detail layout to become visible keeps tests from reading the views
        // before the reply is shown.
        waitFor { screen.bindings.astDetailLl.visibility == View.VISIBLE }
        return screen
    }

    private fun popupTexts(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { visibleTexts(it.window!!.decorView) } ?: emptyList()

    /** Leaves [count] rated chats with a consultant, as users do after their chats. */
    private fun rateChats(astroId: Int, count: Int) = runBlocking {
        val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
        // One signed-in user with 100 credits leaves all the ratings, each in a new room and rated
        // 4. The chat request is cancelled only after the last one, with that room's data and uch.
        server.grantCredits(signIn("9000000150"), 100.0, "test grant")
        repeat(count) {
            val room = api.getRoomID(astroId.toString(), UserInfo.token).body()!!
            api.submitRating(UserInfo.token, room.data.toString(), "4", "Review $it")
            if (it == count - 1) api.cancelChatRequest(UserInfo.token, room.data.toString(), "$astroId", "${room.uch}")
        }
    }

    @Test
    fun detailsShowProfilePricesAndReviewsAndLoadMoreFetchesTheNextPage() {
        rateChats(3, 31)
        // total counts every positive rating the server holds for consultant 3, not just the 31
        // added here, so the label check holds whatever the server started with.
        val total = server.ratings().count { it["astro_id"].asInt == 3 && it["rating"].asInt > 0 }
        val screen = details(3)
        val b = screen.bindings
        assertEquals("Meera Iyer", b.tvAstNameD.text.toString())
        assertEquals("₹15.00/min", b.tvAstChatCharges.text.toString())
        assertEquals("₹18.00/min", b.tvAstCallCharges.text.toString())
        assertEquals("English,Tamil", b.tvAstLang.text.toString())
        assertEquals("Numerology,Vedic", b.tvAstServicesD.text.toString())
        assertEquals("$total Ratings", b.tvAstTotalStar.text.toString())
        // The first page holds 30 comments. With 31 or more ratings a second page exists, so load
        // more must show; after it, the list holds them all and the button hides.
        waitFor { b.astroComment.adapter?.itemCount == 30 }
        assertEquals(View.VISIBLE, b.loadMoreButton.visibility)

        b.loadMoreButton.performClick()
        waitFor { b.astroComment.adapter?.itemCount == total }
        assertEquals(View.GONE, b.loadMoreButton.visibility)
    }

    @Test
    fun loadMoreThatFailsOnTheNetworkClearsItsProgress() {
        rateChats(3, 31)
        val b = details(3).bindings
        waitFor { b.loadMoreButton.visibility == View.VISIBLE }
        // Port 1 on the loopback address has no listener, so the load-more request fails.
        // freshStart points the property back before the next test.
        System.setProperty("castro.baseUrl", "http://127.0.0.1:1/")
        b.loadMoreButton.performClick()
        assertEquals(View.VISIBLE, b.commentsLoadMoreProgress.visibility)
        waitFor { b.commentsLoadMoreProgress.visibility == View.GONE }
        // Still 30: the failed page added nothing.
        assertEquals(30, b.astroComment.adapter?.itemCount)
    }

    @Test
    fun pricesFollowFreeOfferThenDiscount() {
        signIn("9000000151")
        // For this new user, consultant 1's chat price is the free-offer price, with the list
        // prices of chat and call shown struck through. Consultant 2 shows discounted chat and
        // call prices over the list ones.
        val free = details(1).bindings
        assertEquals("₹1.00/min", free.tvAstChatCharges.text.toString())
        assertEquals("₹20.00/min", free.tvChatCrossCharges.text.toString())
        assertEquals("₹25.00/min", free.tvCallCrossCharges.text.toString())
        val discount = details(2).bindings
        assertEquals("₹25.00/min", discount.tvAstChatCharges.text.toString())
        assertEquals("₹30.00/min", discount.tvChatCrossCharges.text.toString())
        assertEquals("₹30.00/min", discount.tvAstCallCharges.text.toString())
        assertEquals("₹35.00/min", discount.tvCallCrossCharges.text.toString())
    }

    @Test
    fun statusShowsOnlineOfflineOrBusy() {
        // Consultant 3 is online for chat only, so only the chat button is enabled and notify me
        // stays hidden.
        val online = details(3).bindings
        assertEquals("Start Chat", online.tvChatWith.text.toString())
        assertTrue(online.astChatButton.isEnabled)
        assertFalse(online.astCallButton.isEnabled)
        assertEquals(View.GONE, online.astNotifyMeButton.visibility)

        val offline = details(4).bindings
        assertFalse(offline.astChatButton.isEnabled || offline.astCallButton.isEnabled)
        assertEquals(View.VISIBLE, offline.astNotifyMeButton.visibility)

        val caller = signIn("9000000152")
        server.grantCredits(caller, 500.0, "test grant")
        // A call another user places to consultant 2 makes that consultant busy for the screen
        // opened next.
        runBlocking { RetrofitHelper.getInstance().create(AstroApi::class.java).makeCall(UserInfo.token, "2") }
        try {
            val busy = details(2)
            assertEquals("Call", busy.bindings.tvCallWith.text.toString())
            assertEquals(busy.getColor(R.color.debit_color), busy.bindings.tvCallWith.currentTextColor)
        } finally {
            // Runs even when an assertion fails. It ends the caller's calls so that consultant 2
            // is not left busy for later tests sharing this sandbox's server.
            server.calls().filter { it["user_id"].asString == caller }.forEach { server.completeCall(it["id"].asInt, 0) }
        }
    }

    @Test
    fun chatNeedsFiveMinutesOfCreditElseTheWalletIsOffered() {
        val user = signIn("9000000153")
        // 74 credits is one short of five minutes at consultant 3's 15 per minute (5 × 15 = 75).
        // The extra 1 granted below reaches exactly 75, and the chat opens.
        server.grantCredits(user, 74.0, "test grant")
        val screen = details(3)
        screen.bindings.astChatButton.performClick()
        waitFor { popupTexts().contains("Insufficient Balance") }
        assertTrue(popupTexts().any { it.startsWith("You need Rs 75.00 to start the chat") })
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Recharge Now")
        // awaitStarted keeps idling until a start appears, so a start that comes after a server
        // reply is still caught.
        assertEquals(WalletActivity::class.java.name, awaitStarted().component?.className)

        server.grantCredits(user, 1.0, "test grant")
        screen.bindings.astChatButton.performClick()
        val intake = awaitStarted()
        assertEquals(ChatIntakeActivity::class.java.name, intake.component?.className)
        assertEquals(3, intake.getIntExtra("id", 0))
    }

    @Test
    fun callIsPlacedAndConfirmed() {
        val user = signIn("9000000154")
        server.grantCredits(user, 100.0, "test grant")
        details(6).bindings.astCallButton.performClick()
        waitFor { popupTexts().contains("Call Initiated!") }
        val call = server.calls().single { it["user_id"].asString == user }
        // The call is completed before the assertions, so it is ended on the server even if one of
        // them fails.
        server.completeCall(call["id"].asInt, 0)
        assertEquals(6, call["astro_id"].asInt)
    }

    @Test
    fun aCallThatFailsOnTheNetworkShowsTheErrorPopup() {
        signIn("9000000156")
        val screen = details(6)
        System.setProperty("castro.baseUrl", "http://127.0.0.1:1/")
        // makeCall is invoked on the view model directly, with the screen, after the base URL
        // already points nowhere.
        screen.listViewModel.makeCall("6", screen)
        waitFor { popupTexts().contains("Error") }
        assertEquals(View.VISIBLE, screen.bindings.astCallButton.visibility)
    }

    @Test
    fun oddRepliesShowTheScreenWithoutCrashing() {
        val screen = details(3)
        val model = screen.listViewModel
        val detail = model.consultantsDetail.value!!
        // An empty result list must hide the detail layout rather than crash.
        model.consultantsDetail.value = detail.copy(data = detail.data.copy(result = emptyList()))
        assertEquals(View.GONE, screen.bindings.astDetailLl.visibility)

        // A reply with both flags null is shown as the busy popup.
        model.astroAvailabilityResponse.value =
            ConsultantAvailabilityResponse("", 1, ConsultantAvailabilityData(availableForCall = null, availableForChat = null))
        assertTrue(popupTexts().contains("Oops!! Look like Consultant is busy or not available"))
    }

    @Test
    fun notifyMeStoresTheRequestAfterConfirming() {
        val user = signIn("9000000155")
        // Granted beforehand, so the permission is already held when the button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        details(4).bindings.astNotifyMeButton.performClick()
        assertTrue(popupTexts().contains("Notify Me"))
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Yes")
        waitFor { popupTexts().contains("We will notify you when Dev Malhotra is online") }
        // The stored request is matched on both user and consultant.
        assertTrue(server.notifyRequests().any { it["user_id"].asString == user && it["astro_id"].asInt == 4 })
    }
}
