/*
 * Stand-in for the payment gateway the app names ("paytm": the order endpoint in AstroApi and
 * the gateway field PaymentViewModel reports). No SDK of it is in the project or served by Maven
 * Central, and its service can't be reached from here. This stand-in takes no money and asks
 * nobody: every payment answers "unpaid". Only a test's own call of setAnswerPaidForTest(true)
 * makes it answer "paid"; no start, setting or app class calls that. It keeps the payments it
 * answered, so that the server can settle an order by asking it for the payment's status.
 */
package stubs.payment

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object PaymentGateway {

    const val PAID = "paid"
    const val UNPAID = "unpaid"

    @Volatile
    private var answerPaid = false

    private val payments = ConcurrentHashMap<String, PaymentResult>()

    /** For tests only: makes the next payments answer "paid" (true) or "unpaid" (false). */
    fun setAnswerPaidForTest(paid: Boolean) {
        answerPaid = paid
    }

    /** Pays an order: answers the order id, a payment id made here and the payment's status. */
    fun pay(orderId: String, amount: String): PaymentResult =
        PaymentResult(orderId, "pay_" + UUID.randomUUID(), amount, if (answerPaid) PAID else UNPAID)
            .also { payments[it.paymentId] = it }

    /** A payment this gateway answered, as it answered it; null for a payment id it never made. */
    fun payment(paymentId: String): PaymentResult? = payments[paymentId]
}

data class PaymentResult(
    val orderId: String,
    val paymentId: String,
    val amount: String,
    val status: String
)
