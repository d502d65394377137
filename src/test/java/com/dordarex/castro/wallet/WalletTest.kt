/*
 * Runs the wallet screen against the test server. open() grants credits to a fresh user, builds
 * WalletActivity and waits for three package rows and a balance, then lays the list out so rows
 * can be clicked by position. The tests cover the displayed balance and packages, unpaid and paid
 * recharges, an order refused because of a bad token, an error response without JSON, and
 * PaymentViewModel's packages call while offline. PaymentGateway answers unpaid unless a test
 * switches it, and the @After switches it back so a paid answer never carries into the next test.
 */
package com.dordarex.castro.wallet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.AppTest
import com.dordarex.castro.R
import com.dordarex.castro.await
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.payment.PaymentViewModel
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.signIn
import com.dordarex.castro.visibleTexts
import com.dordarex.castro.waitFor
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import stubs.payment.PaymentGateway

/** The wallet's balance and packages from the server, and a package's recharge through the gateway stand-in. */
class WalletTest : AppTest() {
    @After
    fun unpaid() = PaymentGateway.setAnswerPaidForTest(false)

    private lateinit var wallet: WalletActivity
    /**
     * Read fresh on every access, so waits on it see the text change.
     */
    private val balance get() = wallet.findViewById<TextView>(R.id.tv_balance_main).text.toString()

    /** Opens the wallet as the balance chip does; the package rows once shown. */
    private fun open(phone: String, credits: Double): RecyclerView {
        server.grantCredits(signIn(phone), credits, "test grant")
        wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        val rows = wallet.findViewById<RecyclerView>(R.id.packages_rv)
        // Both the list and the balance load asynchronously, and a click before the three packages
        // arrive would find no view holder.
        waitFor { rows.adapter?.itemCount == 3 && balance.isNotEmpty() }
        // Laid out so that findViewHolderForAdapterPosition has holders to return.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 4000)
        return rows
    }

    private fun recharge(rows: RecyclerView, position: Int) =
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun balanceAndPackagesShownAndAnUnpaidRechargeAddsNothing() {
        val rows = open("9000000701", 40.0)
        assertEquals("Rs40.00", balance)
        val popular = visibleTexts(rows.getChildAt(1))
        // Compared sorted, so the row's layout order does not matter. The package at position 1
        // costs 250 and gives 250 plus 10%, which is 275.
        assertEquals(listOf("Popular", "Rs250.00", "Rs300.00", "Get Rs275.00", "10% extra").sorted(), popular.sorted())

        recharge(rows, 1)
        // The unpaid answer is recorded as a failed ledger entry, while the balance stays at 40.
        waitFor { server.ledger(UserInfo.userId).any { it["type"].asString == "failed" } }
        assertEquals("Payment not completed, no credits added", ShadowToast.getTextOfLatestToast())
        assertEquals(40.0, server.balance(UserInfo.userId), 0.001)
        assertEquals("Rs40.00", balance)

        // A caller that reports a payment the gateway answered unpaid as "PAID" gets no credits.
        val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
        val order = await { api.getOrderID("250", UserInfo.token, "mobile", "2") }.body()!!.orderId!!
        val payment = PaymentGateway.pay(order, "250")
        assertEquals(0, await { api.getPaymentStatus(order, payment.paymentId, "PAID", "paytm", "2", UserInfo.token) }.body()!!.status)
        assertEquals(40.0, server.balance(UserInfo.userId), 0.001)
    }

    @Test
    fun aPaidRechargeAddsThePackageCredits() {
        val rows = open("9000000702", 40.0)
        // Set after open() so that only this recharge is paid; 40 plus the package's 275 gives the
        // 315 awaited below.
        PaymentGateway.setAnswerPaidForTest(true)
        recharge(rows, 1)
        waitFor { balance == "Rs315.00" }
        assertEquals(315.0, server.balance(UserInfo.userId), 0.001)
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anOrderTheServerRefusesShowsItsMessage() {
        val rows = open("9000000703", 0.0)
        // The server refuses a token it does not know. Its message is shown as a toast, and the
        // ledger holds nothing besides the opening credit grant.
        UserInfo.token = "ended-session"
        recharge(rows, 0)
        waitFor { ShadowToast.getTextOfLatestToast() == "Please sign in to continue" }
        assertEquals(0, server.ledger(UserInfo.userId).count { it["type"].asString != "credit" })
    }

    /** A failed call whose answer is not the server's JSON (a gateway's bare 502) says "Please try again". */
    @Test
    fun anErrorWithoutTheServersJsonSaysPleaseTryAgain() {
        val rows = open("9000000704", 0.0)
        // Port 0 lets the system choose a free port. Every path answers 502 with no body, which is
        // what a length of -1 means.
        val gateway = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        gateway.createContext("/") { it.sendResponseHeaders(502, -1); it.close() }
        gateway.start()
        System.setProperty("castro.baseUrl", "http://127.0.0.1:${gateway.address.port}/")
        try {
            recharge(rows, 0)
            waitFor { ShadowToast.getTextOfLatestToast() == "Please try again" }
            assertEquals(View.GONE, wallet.findViewById<View>(R.id.progress_circular).visibility)
        } finally {
            // Stopped even when the wait fails, so the port and the server's thread are released.
            gateway.stop(0)
        }
    }

    /** Offline, the packages call still ends its spinner and posts an empty list. */
    @Test
    fun offlinePackagesEndTheSpinnerWithAnEmptyList() {
        // The view model is built directly, without an activity; port 1 on loopback makes its call
        // fail.
        System.setProperty("castro.baseUrl", "http://127.0.0.1:1/")
        val model = PaymentViewModel()
        model.getPackagesList()
        waitFor { model.loading.value == false }
        // Compared with an empty list, so a null or never-posted value fails the check.
        assertEquals(emptyList<PackagesData>(), model.packagesList.value)
    }
}

