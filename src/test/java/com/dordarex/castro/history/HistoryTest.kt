/*
 * Builds history data through the server's real calls and then opens each screen to read its rows.
 * The calls are credit grants, a completed call, a failed payment order and a chat played to its
 * end by finishedChat. rows waits on the list id rv_trans_history, which the transaction, chat
 * history, previous consultant and testimonial screens all share. One test binds the credit
 * adapter directly to check a reused row.
 */
package com.dordarex.castro.history

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.AppTest
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import kotlinx.coroutines.runBlocking
import com.dordarex.castro.chatintake.ChatIntakeActivity
import com.dordarex.castro.history.adaptor.CrditHistoryRecyclerViewAdapter
import com.dordarex.castro.history.data.CreditMainData
import com.dordarex.castro.nextStarted
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.signIn
import com.dordarex.castro.visibleTexts
import com.dordarex.castro.waitFor
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Transactions, chat/call history with its transcript, previous consultants, testimonials. */
class HistoryTest : AppTest() {
    /**
     * Builds, starts and resumes the activity, with an optional intent such as the one nextStarted
     * returns.
     */
    private fun <T : android.app.Activity> open(screen: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(screen, intent).setup().get()

    private fun rows(screen: android.app.Activity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.rv_trans_history)
        // Adapter items alone are not enough; children appear only after layout, and callers
        // destructure them.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)

    private fun order(packageId: String): String = runBlocking {
        // Posts to the payment token endpoint with empty amount and type and only the package id,
        // and reads back the order id.
        val form = FormBody.Builder().add("amount", "").add("type", "").add("packageId", packageId).build()
        val request = Request.Builder().url(server.baseUrl() + "user/v1/api/paytm/transaction/token").header("token", UserInfo.token).post(form).build()
        val answer = JsonParser.parseString(OkHttpClient().newCall(request).execute().body!!.string()).asJsonObject
        ((answer.get("data") as? JsonObject) ?: answer)["orderId"].asString
    }

    @Test
    fun transactionsShowFailedDeductAndCreditRowsNewestFirst() {
        server.grantCredits(signIn("9400000021"), 200.0, "Welcome credits")
        // A call with consultant 2 completed at 2 minutes gives a deduction of 60.00 at 30.0/min.
        runBlocking { api().makeCall(UserInfo.token, "2") }
        server.completeCall(server.calls().last { it["user_id"].asString == UserInfo.userId }["id"].asInt, 2)
        val orderId = order("2")
        // A FAILED status for the order adds a failed row of 250.00 with no sign. Newest first,
        // the rows are failed, then deduct, then the first grant.
        runBlocking { api().getPaymentStatus(orderId, "pay-1", "FAILED", "stand-in", "2", UserInfo.token) }
        val (failed, deduct, credit) = rows(open(TransHistoryActivity::class.java))
        assertEquals("250.00", text(failed, R.id.tv_amount).text)
        assertEquals(0xFFC62828.toInt(), text(failed, R.id.tv_amount).currentTextColor)
        assertEquals("- 60.00", text(deduct, R.id.tv_amount).text)
        // Deductions hide the GST row; the 200.00 credit shows 36.00 GST, which is 18 percent of
        // it.
        assertEquals(View.GONE, deduct.findViewById<View>(R.id.ll_gst_row).visibility)
        assertEquals("Call with Ravi Kulkarni: 2 min at 30.0/min", text(deduct, R.id.tv_desc).text)
        assertEquals("+ 200.00", text(credit, R.id.tv_amount).text)
        assertEquals("+ 36.00", text(credit, R.id.tv_gst_amount).text)
        assertEquals(0xFF2E7D32.toInt(), text(credit, R.id.tv_amount).currentTextColor)
    }

    @Test
    fun emptyHistoriesSayNoItemFound() {
        signIn("9400000022")
        // Both screens use the same list and empty-message ids, so one loop checks both.
        for (screen in listOf(TransHistoryActivity::class.java, CallChatHistory::class.java)) {
            val shown = open(screen)
            waitFor { shown.findViewById<View>(R.id.no_item_found_tv).visibility == View.VISIBLE }
            assertEquals(0, shown.findViewById<RecyclerView>(R.id.rv_trans_history).adapter?.itemCount ?: 0)
        }
    }

    @Test
    fun offlineHistoriesEndTheirSpinnerAndSayNoItemFound() {
        signIn("9400000025")
        // Nothing listens on port 1 of loopback, so every call fails; the screens must still hide
        // the spinner and show the empty message.
        System.setProperty("castro.baseUrl", "http://127.0.0.1:1/")
        for (screen in listOf(TransHistoryActivity::class.java, CallChatHistory::class.java)) {
            val shown = open(screen)
            waitFor { shown.findViewById<View>(R.id.no_item_found_tv).visibility == View.VISIBLE }
            assertEquals(View.GONE, shown.findViewById<View>(R.id.pb_trans_history).visibility)
        }
    }

    @Test
    fun creditRowReadsAnyMillisecondsAndClearsAnEmptyDescriptionWhenReused() {
        val context = RuntimeEnvironment.getApplication()
        // Two rows bound in turn into one holder: the first has a millisecond timestamp and a
        // description, and the second has an empty description.
        val adapter = CrditHistoryRecyclerViewAdapter(listOf(
            CreditMainData("2024-05-01T12:30:45.123Z", 200.0, 1, "success", "credit", "Welcome credits", 1, 0.0),
            CreditMainData("2024-05-01T12:40:00.000Z", 0.0, 2, "success", "deduct", "", 1, 60.0)), context)
        val row = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(row, 0)
        // The date is reformatted as day, short month name and year, followed by the time.
        assertTrue(row.tvDate.text.startsWith("01-May-2024 "))
        assertEquals("Welcome credits", row.tvDesc.text.toString())
        // Rebinding the holder to the empty-description row must clear the earlier text, not keep
        // it.
        adapter.onBindViewHolder(row, 1)
        assertEquals("", row.tvDesc.text.toString())
    }

    @Test
    fun chatHistoryRowOpensItsTranscript() {
        server.grantCredits(signIn("9400000023"), 100.0, "grant")
        // The ended chat with consultant 3 becomes the only history row.
        val room = finishedChat(3, "Will I change jobs?", "Yes, next spring.")
        val row = rows(open(CallChatHistory::class.java)).first()
        assertEquals("Chat with Meera Iyer", text(row, R.id.tv_chat_his_title).text)
        row.performClick()
        val transcript = nextStarted()!!
        // The room id travels as a string extra.
        assertEquals("$room", transcript.getStringExtra("room_id"))
        val screen = open(ChatHistoryActivity::class.java, transcript)
        waitFor { visibleTexts(screen).containsAll(listOf("Will I change jobs?", "Yes, next spring.")) }
    }

    @Test
    fun previousConsultantsFromHomeViewAllStartAChat() {
        server.grantCredits(signIn("9400000024"), 100.0, "grant")
        // A finished chat makes consultant 3 a previous consultant, so the home section becomes
        // visible.
        finishedChat(3, "Hello", "Hi")
        val home = open(HomeActivity::class.java)
        waitFor { home.findViewById<View>(R.id.ll_pre_consultant).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.tv_pre_consult_viewall).performClick()
        val list = open(PreviousConsultHistory::class.java, nextStarted())
        val row = rows(list).single()
        assertEquals("Meera Iyer", text(row, R.id.tv_home_ast_name).text)
        // The chat button on that row starts the chat intake screen.
        row.findViewById<View>(R.id.chat_pre_ast).performClick()
        waitFor { nextStarted()?.component?.className == ChatIntakeActivity::class.java.name }
    }

    @Test
    fun testimonialsFromHomeViewAll() {
        val home = open(HomeActivity::class.java)
        waitFor { home.findViewById<View>(R.id.ll_testimonial_main).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.tv_viewall_testi).performClick()
        // Texts are gathered across all rows, since the names, the city and the line may sit in
        // different rows.
        val texts = rows(open(TestimonialHistory::class.java, nextStarted())).flatMap { visibleTexts(it) }
        assertTrue(texts.containsAll(listOf("Priya S", "Pune", "Kavya", "Good value with the first-chat offer.")))
    }
}
