/*
 * Shows the user's wallet and runs a package recharge through PaymentViewModel's LiveData.
 * onCreate attaches observers for loading, errors, credit, packages and order id, and only then
 * asks for credit and packages. A package click stores the package and requests an order id. The
 * order-id observer pays through PaymentGateway and reports the outcome to the server.
 */
package com.dordarex.castro.wallet

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.R
import com.dordarex.castro.payment.PaymentViewModel
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.utils.StringUtils
import stubs.payment.PaymentGateway

/**
 * The wallet: the balance, the recharge packages, and a package's recharge (order, payment
 * gateway, payment result sent to the server, balance again).
 */
class WalletActivity : AppCompatActivity() {

    private lateinit var paymentViewModel: PaymentViewModel
    /**
     * The package whose order is pending. It is not saved with the instance state, so after
     * recreation it is null until the next click.
     */
    private var selectedPackage: PackagesData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        supportActionBar?.title = "Wallet"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val tvBalance = findViewById<TextView>(R.id.tv_balance_main)
        val progressBar = findViewById<ProgressBar>(R.id.progress_circular)
        val packagesRv = findViewById<RecyclerView>(R.id.packages_rv)
        packagesRv.layoutManager = LinearLayoutManager(this)

        paymentViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)

        paymentViewModel.loading.observe(this) {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        paymentViewModel.errorString.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
        paymentViewModel.creditData.observe(this) {
            // Only the first credit entry is used; a null reply or an empty list leaves the shown
            // balance as it was.
            if (it != null && it.data.isNotEmpty()) {
                UserInfo.balance = it.data[0].credits.toString()
                tvBalance.text = getString(R.string.Rs) + StringUtils().formatMonetaryValue(UserInfo.balance)
            }
        }
        paymentViewModel.packagesList.observe(this) {
            // Each emitted list replaces the adapter with a new one.
            packagesRv.adapter = PackagesRecyclerViewAdapter(it) { item ->
                selectedPackage = item
                paymentViewModel.getOrderID(item.amount.toString(), item.id.toString())
            }
        }
        paymentViewModel.orderIDData.observe(this) { order ->
            val item = selectedPackage
            if (order != null && item != null) {
                // Cleared before paying because LiveData hands its last value to every new
                // observer, as after a rotation; left set, the same order could be paid again. The
                // null this posts is skipped by the check above.
                paymentViewModel.orderIDData.value = null
                val payment = PaymentGateway.pay(order.orderId.toString(), item.amount.toString())
                if (payment.status == PaymentGateway.PAID) {
                    Toast.makeText(this, "Payment successful", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Payment not completed, no credits added", Toast.LENGTH_SHORT).show()
                }
                // Sent for paid and unpaid results alike; only the toast differs.
                paymentViewModel.getPaymentStatusFromServer(
                    payment.orderId, payment.paymentId, payment.status, item.id.toString()
                )
            }
        }

        paymentViewModel.getCreditInfo()
        paymentViewModel.getPackagesList()
    }

    /**
     * The Up arrow does the same as Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
