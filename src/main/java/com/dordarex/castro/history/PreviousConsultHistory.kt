/*
 * Shows the user's previous consultants in a list driven by LiveData from
 * AstrologersListViewModel. onCreate sets up the toolbar and views, registers observers for the
 * list result, two loading flags, astrologer availability and errors, and then requests the list.
 * Swipe-to-refresh repeats the request. An availability response for the astrologer held in
 * listViewModel.astroData either opens ChatIntakeActivity, shows an insufficient-balance dialog
 * with a recharge path, or shows an error dialog. The list and adapter fields are replaced each
 * time a non-empty result arrives.
 */
package com.dordarex.castro.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dordarex.castro.R
import com.dordarex.castro.astrologers.data.AstroListData
import com.dordarex.castro.astrologers.data.PreviousAstroListData
import com.dordarex.castro.astrologers.ui.astrologerslist.AstroViewModelFactory
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologersListViewModel
import com.dordarex.castro.chatintake.ChatIntakeActivity
import com.dordarex.castro.history.adaptor.PreviousAstHisRecyclerViewAdapter
import com.dordarex.castro.home.data.CategoriesMainData
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.utils.StringUtils
import com.dordarex.castro.wallet.WalletActivity

import libs.mjn.prettydialog.PrettyDialog

class PreviousConsultHistory : AppCompatActivity() {

    lateinit var listViewModel : AstrologersListViewModel
    private var astrolistData: MutableList<PreviousAstroListData> = ArrayList()
    /**
     * Assigned only when a non-empty consultant list arrives; the category pass below reuses it to
     * redraw rows.
     */
    lateinit var previousConsultAdapter: PreviousAstHisRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_chat_history)
        listViewModel = ViewModelProvider(
                this,
                AstroViewModelFactory()
        )[AstrologersListViewModel::class.java]
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Previous Consultants"
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_trans_history)
        val tv_no_item_found: TextView = findViewById(R.id.no_item_found_tv)
        val progressBar = findViewById<ProgressBar>(R.id.pb_trans_history)
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Pull-to-refresh passes false, while the first load passes true; the list observer clears
        // the refresh spinner.
        swipeRefreshLayout.setOnRefreshListener { listViewModel.getPreConsultants(false) }
        tv_no_item_found.visibility = View.GONE
        recyclerView.layoutManager = LinearLayoutManager(this)
        listViewModel.previousListData.observe(this) {
            // Cleared on every emission, including empty results, so the spinner stops even when
            // the list is not rebuilt.
            swipeRefreshLayout.isRefreshing = false
            if (it.result.isNotEmpty()) {
                // The new result replaces the backing list and a fresh adapter is built, so
                // category names set on the old list are lost until categories are applied again.
                astrolistData = it.result as ArrayList<PreviousAstroListData>
                previousConsultAdapter = PreviousAstHisRecyclerViewAdapter(astrolistData, this, listViewModel, it.chatresult, it.callresult)
                recyclerView.adapter = previousConsultAdapter
            }
            if (it.categories.isNotEmpty()) {
                for (i in astrolistData) {
                    // Looks up each row's category id in the category list, and null becomes the
                    // name when no id matches. For example, a row with category 3 and a category
                    // with id 3 named "Love" gets "Love".
                    i.categoryName = it.categories.firstOrNull { category: CategoriesMainData ->
                        category.id == i.category
                    }?.name
                    previousConsultAdapter.notifyDataSetChanged()
                }
            }
        }
        // This flag and loading below both drive the same progress bar, so whichever emits last
        // decides whether it shows.
        listViewModel.preConsultantLoading.observe(this) {
            if (it == true) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        }

        // The initial load, made after the list and loading observers are registered.
        listViewModel.getPreConsultants(true)

        listViewModel.loading.observe(this) {
            if (it == true) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        }
        listViewModel.astroAvailabilityResponse.observe(this) {
            // Three outcomes: available with credit opens chat intake, available without credit
            // shows the balance dialog, and otherwise an error dialog appears.
            if (it.data != null) {
                // A null availableForChat or creditAvailableForChat counts as false. A missing data
                // object shows the generic error instead.
                if (it.data!!.availableForChat == true) {
                    if (it.data!!.creditAvailableForChat == true) {
                        val i = Intent(this, ChatIntakeActivity::class.java)
                        // Launched with NEW_TASK and REORDER_TO_FRONT, so an existing
                        // ChatIntakeActivity instance can be brought forward rather than stacked.
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)


                        // The extras come from listViewModel.astroData, the astrologer whose
                        // availability was just checked.
                        i.putExtra("email", listViewModel.astroData.email)
                        i.putExtra("name", listViewModel.astroData.name)
                        i.putExtra("id", listViewModel.astroData.id)
                        startActivity(i)
                    } else {
                        insufficientBalancePopup(listViewModel.astroData)
                    }
                } else {
                    showErrorPopUp("Oops!! Look like Consultant is busy or not available")
                }
            } else
                showErrorPopUp("Something went wrong to fetch the details")
        }


        // Any error message from the view model is shown in the same non-cancelable dialog.
        listViewModel.errorMessage.observe(this) {
            println("error")
            showErrorPopUp(it)
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, only by its OK button.
     */
    private fun showErrorPopUp(msg: String) {
        val pDialog = PrettyDialog(this)

        pDialog.setMessage(msg)
        pDialog.setCancelable(false)
        pDialog.setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_close)
                .setIconTint(libs.mjn.prettydialog.R.color.pdlg_color_red)
                .addButton("OK", libs.mjn.prettydialog.R.color.pdlg_color_white, libs.mjn.prettydialog.R.color.pdlg_color_red) { pDialog.dismiss() }
        pDialog.show()
    }

    /**
     * Works out a minimum balance of five times the applicable price. The price is 1.0 when the
     * user has not used the free offer and the astrologer allows it (freecallchatallow == 1).
     * Otherwise it is discountCallPrice when positive, and otherwise the parsed price, where a
     * null price becomes "0.0". For example, with price "20", discount 15, the free offer already
     * used and a balance of 30, the minimum is 75 and the message asks for 45 more.
     */
    private fun insufficientBalancePopup(astroData : AstroListData) {
        val currentBalance = StringUtils().getDoubleFromString(UserInfo.balance)
        var paisa = StringUtils().getDoubleFromString(astroData.price ?: "0.0")
        if (!UserInfo.isfreeused && astroData.freecallchatallow == 1) {
            paisa = 1.0
        } else {
            if (astroData.discountCallPrice > 0) {
                paisa = astroData.discountCallPrice
            }
        }
        val minBal: Double = 5 * paisa
        val msg = "You need " + getString(R.string.Rs) + " " + minBal + " to start the call, But your current balance is " + getString(R.string.Rs) + " " + currentBalance +
                ". Please add " + getString(R.string.Rs) + " " + (minBal - currentBalance) + " to your wallet."

        val pDialog = PrettyDialog(this)
        pDialog.setTitle("Insufficient Balance")
        pDialog.setMessage(msg)
        pDialog.setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_close)
        pDialog.setIconTint(libs.mjn.prettydialog.R.color.pdlg_color_red)
        pDialog.addButton("Recharge Now", libs.mjn.prettydialog.R.color.pdlg_color_white, libs.mjn.prettydialog.R.color.pdlg_color_red) {
            pDialog.dismiss()
            // The wallet opens only for a logged-in user (isLogin == 1); otherwise a login toast
            // appears after the dialog closes.
            if (UserInfo.isLogin == 1) {
                val i = Intent(this, WalletActivity::class.java)
                startActivity(i)
            } else {
                Toast.makeText(this, R.string.login_first, Toast.LENGTH_SHORT).show()
            }
        }

        pDialog.show()
    }
}
