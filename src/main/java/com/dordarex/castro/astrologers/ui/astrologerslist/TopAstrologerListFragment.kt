/*
 * Shows a paged list of top astrologers and reacts when the ViewModel reports whether a chosen
 * astrologer can chat. onCreateView registers LiveData observers: a page-1 result builds a new
 * adapter and any later page is appended to it. Scrolling asks for the next page, gated by
 * isLoading and isLastPage, and a swipe refresh goes back to page 1. Language, subcategory and
 * status observers edit the shown entries in place and redraw. The availability response either
 * opens the chat intake screen or shows a popup for low balance or an error.
 */
package com.dordarex.castro.astrologers.ui.astrologerslist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordarex.castro.astrologers.data.AstroListData
import com.dordarex.castro.astrologers.data.AstroMainData
import com.dordarex.castro.chatintake.ChatIntakeActivity
import com.dordarex.castro.databinding.FragmentAstlogerListBinding
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.utils.PaginationScrollListener
import com.dordarex.castro.utils.StringUtils
import com.dordarex.castro.wallet.WalletActivity

import libs.mjn.prettydialog.PrettyDialog
import libs.mjn.prettydialog.R

/**
 * A paginated list of top astrologers.
 */
class TopAstrologerListFragment : Fragment() {

    private var columnCount = 1
    lateinit var listViewModel: AstrologersListViewModel
    lateinit var adapter: MyAstrologerListRecyclerViewAdapter
    lateinit var layoutManager: LinearLayoutManager
    /**
     * The page most recently requested. While it is 1, the next non-empty response replaces the
     * whole list.
     */
    private var pageNumber = 1
    /**
     * Set when the scroll listener requests a page and cleared by any page response, so only one
     * page request is outstanding at a time.
     */
    var isLoading = false
    /**
     * Set once a page comes back empty, which stops further scroll paging until a refresh.
     */
    var isLastPage = false
    lateinit var binding: FragmentAstlogerListBinding

    /**
     * Assigned only by the first non-empty page-1 response, which is why the empty-page branch
     * checks isInitialized.
     */
    private lateinit var astroMainData: AstroMainData
    /**
     * After page 1 this is the same list object as astroMainData.result. Appended pages and
     * in-place edits therefore reach the adapter, and until then the observers iterate an empty
     * list.
     */
    private var astrolistData: MutableList<AstroListData> = mutableListOf()




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt gives 0 if the key is absent, for example when the fragment was made without
            // newInstance.
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentAstlogerListBinding.inflate(layoutInflater, container, false)
        // The ViewModel belongs to the fragment and outlives its view, but the observers below use
        // viewLifecycleOwner and are added again for each new view.
        listViewModel = ViewModelProvider(this, AstroViewModelFactory())[AstrologersListViewModel::class.java]
        val recyclerView: RecyclerView = binding.astroList
        val progress: ProgressBar = binding.rvProgress
        val tvNoItem = binding.tvNoItem

        // Set the layout manager
        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager

        val swipeLayout = binding.swipeRefreshLayout
        swipeLayout.setOnRefreshListener {
            // Going back to page 1 makes the observer rebuild the adapter instead of appending,
            // and clearing isLastPage lets scrolling page again after the end was reached.
            pageNumber = 1
            isLastPage = false
            listViewModel.getTopAstrologer(pageNumber)
        }
        // Observe the LiveData emitted by the ViewModel
        listViewModel.topAstroData.observe(viewLifecycleOwner) {
            // Any page emission, empty or not, ends the loading state and the refresh indicator.
            isLoading = false
            swipeLayout.isRefreshing = false

            if (it.result.isNotEmpty()) {
                // A page with items hides the "no items" text an earlier error or empty page left.
                tvNoItem.visibility = View.GONE
                // For example, if scrolling has raised pageNumber to 3, the items are appended to
                // the existing list rather than replacing it.
                if (pageNumber == 1) {
                    astroMainData = it
                    // The busy, language and subcategory observers edit the list the adapter shows.
                    astrolistData = astroMainData.result
                    adapter = MyAstrologerListRecyclerViewAdapter(astroMainData,activity?.applicationContext,0,listViewModel)
                    recyclerView.adapter = adapter
                }
                else
                {
                    astroMainData.result.addAll(it.result)
                    adapter.notifyDataSetChanged()
                }
            }else{
                // If page 4 comes back empty after three full pages, only isLastPage changes. The
                // no-items text appears only when nothing was ever loaded.
                isLastPage = true
                if(!::astroMainData.isInitialized || astroMainData.result.isEmpty()) {
                    tvNoItem.visibility = View.VISIBLE
                }
            }
        }
        recyclerView.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean = this@TopAstrologerListFragment.isLastPage
            override fun isLoading(): Boolean = this@TopAstrologerListFragment.isLoading
            override fun loadMoreItems() {
                if (!this@TopAstrologerListFragment.isLoading && !this@TopAstrologerListFragment.isLastPage) {
                    this@TopAstrologerListFragment.isLoading = true
                    pageNumber++
                    listViewModel.getTopAstrologer(pageNumber)
                }
            }
        })

        listViewModel.languageData.observe(viewLifecycleOwner) { languageList ->
            if (languageList.isNotEmpty()) {
                // Update astrologer entries with language names
                astrolistData.forEach { astro ->
                    val astroId = astro.id
                    // Ids are matched as exact strings, so "2,5" with only id 2 known yields one
                    // name, and unmatched ids are dropped.
                    val languageNames =
                        astro.language?.split(",")?.mapNotNull { languageId ->
                            languageList.find { it.id.toString() == languageId }?.name
                        }

                    if (!languageNames.isNullOrEmpty()) {
                        // Find the corresponding astroData and update its language field
                        val astroData = astrolistData.find { it.id == astroId }
                        astroData?.languageName = languageNames.joinToString(",")

                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        listViewModel.allSubCategories.observe(viewLifecycleOwner) { subCategoryList ->
            if (!subCategoryList.isNullOrEmpty()) {
                // Update astrologer entries with subcategory names
                astrolistData.forEach { astro ->
                    val astroId = astro.id
                    val subcategoryNames =
                        astro.subcategory?.split(",")?.distinct()?.mapNotNull{ subcategoryId ->
                            subCategoryList.find { it.id.toString() == subcategoryId }?.name
                        }

                    if (!subcategoryNames.isNullOrEmpty()) {
                        // Find the corresponding astroData and update its subcategory field
                        val astroData = astrolistData.find { it.id == astroId }
                        astroData?.subcategoryName = subcategoryNames.joinToString(",")

                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        listViewModel.busyInCallAstro.observe(viewLifecycleOwner){
            if(it.isNotEmpty()){
                it.forEach { busyInCallAstroId ->
                    if(astrolistData.isNotEmpty()) {
                        // Sets status 2 on the entry whose id matches the string. Ids not in the
                        // list are ignored, but the list is still re-sorted.
                        astrolistData.find { it.id.toString() == busyInCallAstroId }?.status = 2

                        // Higher status values move to the front. Because the sort is stable,
                        // entries with equal status keep their previous order.
                        astrolistData.sortByDescending { it.status }

                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        listViewModel.busyInChatAstro.observe(viewLifecycleOwner){
            if(it.isNotEmpty()){
                it.forEach { busyInChatAstroId ->
                    if(astrolistData.isNotEmpty()) {
                        astrolistData.find { it.id.toString() == busyInChatAstroId }?.status = 2

                        astrolistData.sortByDescending { it.status }

                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        listViewModel.errorMessage.observe(viewLifecycleOwner) {
            Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
            // The no-items text is shown on any error, even when earlier pages are already on
            // screen.
            tvNoItem.visibility = View.VISIBLE
        }
        // Observe loading state
        listViewModel.loading.observe(viewLifecycleOwner) {
            // While a swipe refresh runs, this bar stays hidden so only the refresh indicator
            // shows.
            progress.visibility = if (it && !swipeLayout.isRefreshing) {
                View.VISIBLE // Show progress bar
            } else {
                View.GONE // Hide progress bar
            }
        }

        // Load the first page; a new view starts paging again from it
        pageNumber = 1
        // The observers above are registered before this request, so its response is handled by
        // them.
        listViewModel.getTopAstrologer(pageNumber)

        listViewModel.astroAvailabilityResponse.observe(viewLifecycleOwner) {
            if (it.data != null) {
                // A null flag counts as false, so it ends in a popup.
                if (it.data!!.availableForChat == true) {
                    if (it.data!!.creditAvailableForChat == true) {
                        val intent = Intent(context, ChatIntakeActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        // The extras come from listViewModel.astroData rather than from the
                        // response, so that field must describe the astrologer being checked.
                        intent.putExtra("email", listViewModel.astroData.email)

                        intent.putExtra("name", listViewModel.astroData.name)
                        intent.putExtra("id", listViewModel.astroData.id)
                        context?.startActivity(intent)
                    } else {
                        insufficientBalancePopup(listViewModel.astroData)
                    }
                } else {
                    showErrorPopUp("Oops!! Look like Consultant is busy or not available")
                }
            } else {
                showErrorPopUp("Something went wrong to fetch the details")
            }
        }

        return binding.root
    }

    private fun showErrorPopUp(message: String) {
        // The popup cannot be cancelled, so only the OK button closes it.
        val pDialog = PrettyDialog(requireActivity());
        pDialog.setMessage(message)
        pDialog.setCancelable(false)
        // R here is the dialog library's resource class, so the icon and colors come from that
        // library. App strings use the full com.dordarex.castro.R.
        pDialog.setIcon(R.drawable.pdlg_icon_close)
            .setIconTint(R.color.pdlg_color_red)
            .addButton("OK", R.color.pdlg_color_white, R.color.pdlg_color_red) {
                pDialog.dismiss()
            }
        pDialog.show()
    }

    private fun insufficientBalancePopup(astroData: AstroListData) {
        val balance = StringUtils().getDoubleFromString(UserInfo.balance)

        // A missing price counts as 0.0. If the free offer is unused and allowed for this
        // astrologer, the charge becomes 1.0. Otherwise a positive discount price replaces the
        // listed price.
        var charge = StringUtils().getDoubleFromString(astroData.price ?: "0.0")
        if(!UserInfo.isfreeused && astroData.freecallchatallow == 1){
            charge = 1.0
        }else if(astroData.discountChatPrice > 0.0){
            charge = astroData.discountChatPrice
        }

        // Example: price "10" with no discount and the free offer already used gives charge 10.0
        // and blockAmount 50.0. With a balance of 20.0, the message asks for 30.0 more.
        val blockAmount = charge * 5

        val message =
            "You need " + getString(com.dordarex.castro.R.string.Rs) + " " + StringUtils().formatMonetaryValue(blockAmount.toString()) + " to start the chat, But your current balance is " + getString(
                com.dordarex.castro.R.string.Rs
            ) + " " + StringUtils().formatMonetaryValue(balance.toString()) + ". Please add " + getString(
                com.dordarex.castro.R.string.Rs
            ) + " " + StringUtils().formatMonetaryValue(((blockAmount - balance).toString())) + " to your wallet."

        val pDialog = PrettyDialog(requireActivity());
        pDialog.setTitle("Insufficient Balance").setMessage(message)
            .setIcon(R.drawable.pdlg_icon_close)
            .setIconTint(R.color.pdlg_color_red)
            .addButton("Recharge Now", R.color.pdlg_color_white, R.color.pdlg_color_red) {
                pDialog.dismiss()
                // Only the value 1 counts as logged in. Any other value shows a toast instead of
                // opening the wallet.
                if (UserInfo.isLogin ==1) {
                    startActivity(Intent(requireActivity(), WalletActivity::class.java))
                } else {
                    Toast.makeText(requireActivity(), com.dordarex.castro.R.string.login_first, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        pDialog.show()
    }

    companion object {

        const val ARG_COLUMN_COUNT = "column-count"

        @JvmStatic
        fun newInstance(columnCount: Int) =
            TopAstrologerListFragment().apply {
                // The column count is put in the arguments so onCreate can read it back, including
                // after the system recreates the fragment.
                arguments = Bundle().apply {
                    putInt(ARG_COLUMN_COUNT, columnCount)
                }
            }
    }
}
