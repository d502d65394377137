/*
 * Shows a paged list of astrologers for one category and starts a call when one is available.
 * onCreateView wires a swipe refresh and a scroll listener that request pages through
 * AstrologersListViewModel, then observes its LiveData to build or extend the adapter, fill in
 * display names and react to call checks. pageNumber, isLoading and isLastPage are shared between
 * the request side and the observers, so each request sets them first and each result clears or
 * updates them. An availability response either places the call or opens a dialog, and the balance
 * dialog works out how much the user must add.
 */
package com.dordarex.castro.astrologers.ui.astrologerslist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.astrologers.data.AstroListData
import com.dordarex.castro.astrologers.data.AstroMainData
import com.dordarex.castro.databinding.FragmentAstlogerListBinding
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.utils.PaginationScrollListener
import com.dordarex.castro.utils.StringUtils
import com.dordarex.castro.wallet.WalletActivity
import com.facebook.appevents.AppEventsLogger
import libs.mjn.prettydialog.PrettyDialog
import libs.mjn.prettydialog.R

class AstrologerCallFragment : Fragment() {

    lateinit var listViewModel: AstrologersListViewModel
    private var categoryId = 1
    lateinit var binding: FragmentAstlogerListBinding
    lateinit var adapter: MyAstrologerListRecyclerViewAdapter
    /**
     * The last page requested. When it is 1, the next astroCallData result replaces the adapter;
     * when it is higher, the result is appended.
     */
    private var pageNumber = 1
    /**
     * Only the astroCallList observer fills this list, and the language and subcategory observers
     * write names into its items. The adapter is built from astroMainData, not from this list.
     */
    private val astrolistData = mutableListOf<AstroListData>()
    lateinit var layoutManager: LinearLayoutManager
    /**
     * isLoading is set before a next-page request and cleared by either list observer. isLastPage
     * is set by an empty page and reset only by a swipe refresh.
     */
    var isLoading = false
    var isLastPage = false
    /**
     * Assigned from the first non-empty page 1 result. Later pages add their rows to its result
     * list.
     */
    lateinit var astroMainData: AstroMainData
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments, categoryId stays 1. If arguments exist but lack the key, getInt
            // returns 0.
            categoryId = it.getInt(ARG_CATEGORY_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        binding = FragmentAstlogerListBinding.inflate(layoutInflater, container, false)
        // The provider is scoped to this fragment, so the same view model and its LiveData are
        // returned while the fragment lives.
        listViewModel = ViewModelProvider(this,
            AstroViewModelFactory()
        )[AstrologersListViewModel::class.java]
        val recyclerView: RecyclerView = binding.astroList
        val rvProgress = binding.rvProgress
        val tvNoItem = binding.tvNoItem
        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        val swipeRefreshLayout = binding.swipeRefreshLayout

        // A refresh goes back to page 1 and allows paging again. Its result takes the pageNumber
        // == 1 branch, so a fresh adapter replaces the old list.
        swipeRefreshLayout.setOnRefreshListener {
            pageNumber = 1
            isLastPage = false
            listViewModel.getAstrologerCall(categoryId,pageNumber)
        }

        recyclerView.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            // This check repeats the listener's own checks, so a second scroll event before the
            // result arrives cannot request the same page twice. For example, after page 1 loads,
            // scrolling near the end asks for page 2 and blocks further requests until an observer
            // clears isLoading.
            override fun loadMoreItems() {
                if (!isLoading && !isLastPage) {
                    isLoading = true
                    pageNumber++
                    listViewModel.getAstrologerCall(categoryId,pageNumber)
                }
            }
        })

        // Each non-empty page grows the list. Example: pages 1 and 2 with 10 rows each leave 20
        // rows in astroMainData.result, and an empty page 3 sets isLastPage so that scrolling
        // stops asking for more.
        listViewModel.astroCallData.observe(viewLifecycleOwner) {
            isLoading = false
            swipeRefreshLayout.isRefreshing = false;
            if (it.result.isNotEmpty()) {
                // A page with items hides the "no items" text an earlier error or empty page left.
                tvNoItem.visibility = View.GONE
                if(pageNumber==1){
                    astroMainData = it
                    adapter = MyAstrologerListRecyclerViewAdapter(astroMainData,activity?.applicationContext,1,listViewModel)
                    recyclerView.adapter = adapter
                }
                else{
                    // New rows go into the result list of the object the adapter was built with,
                    // and the adapter is then told that everything changed.
                    astroMainData.result.addAll(it.result)
                    adapter.notifyDataSetChanged()
                }
            }
            else {
                // An empty page ends paging until a swipe refresh resets isLastPage.
                isLastPage = true
                if(pageNumber==1){
                    tvNoItem.visibility=View.VISIBLE
                }else{
                    // On a later empty page, the "no items" text appears only if nothing was
                    // collected at all.
                    if(astroMainData.result.isEmpty()){
                        tvNoItem.visibility=View.VISIBLE
                    }
                }
            }
        }

        // This list is appended to only when it already has items and the page is not 1. Otherwise
        // it is replaced, so page 1 or a refresh starts it over. An empty result ends paging, and
        // it either shows the "no items" text or removes the adapter's loading footer.
        listViewModel.astroCallList.observe(viewLifecycleOwner) {
            swipeRefreshLayout.isRefreshing = false;
            isLoading = false
            if (it.isNotEmpty()) {
                if (astrolistData.isNotEmpty() && pageNumber != 1) {
                    astrolistData.addAll(it)
                }
                else {
                    astrolistData.clear()
                    astrolistData.addAll(it)
                }
            } else {
                isLastPage = true
                if (astrolistData.isEmpty()) {
                    tvNoItem.visibility = View.VISIBLE
                } else {
                    adapter.removeLoadingFooter()
                }
            }
        }

        listViewModel.errorMessage.observe(viewLifecycleOwner) {
            Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
            tvNoItem.visibility = View.VISIBLE
        }

        // The centre spinner stays hidden during a pull-to-refresh, so only one loading indicator
        // shows at a time.
        listViewModel.loading.observe(viewLifecycleOwner) {
            if (it && !swipeRefreshLayout.isRefreshing) {
                rvProgress.visibility = View.VISIBLE
            } else {
                rvProgress.visibility = View.GONE
            }
        }

        // Each astrologer's comma-separated language ids are matched to names by comparing id
        // strings. Example: language "2,5" with entries 2 and 5 present gives "name2,name5". Ids
        // without a match are dropped, and if none match, languageName is left as it was.
        listViewModel.languageData.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()){
                for (astrologer in astrolistData){
                    val astrologerId = astrologer.id
                    val languageNames = ArrayList<String>()
                    astrologer.language?.split(",")?.forEach { languageId ->
                        val matchingLanguage = it.find { languageTitle ->
                            languageTitle.id.toString() == languageId
                        }
                        matchingLanguage?.name?.let { name ->
                            languageNames.add(name)
                        }
                    }
                    if (languageNames.isNotEmpty()) {
                        // The lookup finds the first item with this id, which is the current
                        // astrologer unless ids repeat in the list.
                        astrolistData.find { item -> item.id == astrologerId }?.languageName = languageNames.joinToString(",")
                    }
                }
            }
        }

        // Skill and subcategory ids are split on commas, and distinct() drops repeats, so "3,3"
        // yields one name.
        listViewModel.allSubCategories.observe(viewLifecycleOwner) {
            if(!it.isNullOrEmpty()){
                for (astrologer in astrolistData){
                    val astrologerId = astrologer.id
                    val subcategory = ArrayList<String>()
                    val primarySkills = ArrayList<String>()

                    val skills = astrologer.primarySkill?.split(",")?.distinct()
                    val subcategories = astrologer.subcategory?.split(",")?.distinct()
                    skills?.forEach { skillId ->
                        val matchingSkill = it.find { skillTitle ->
                            skillTitle.id.toString() == skillId
                        }
                        matchingSkill?.name?.let { name ->
                            primarySkills.add(name)
                        }
                    }

                    subcategories?.forEach { subCateId ->
                        val matchingSubCate = it.find { skillTitle ->
                            skillTitle.id.toString() == subCateId
                        }
                        matchingSubCate?.name?.let { name ->
                            subcategory.add(name)
                        }
                    }

                    // Both names are written only when at least one subcategory matched. A list
                    // with matched skills but no matched subcategory changes neither field.
                    if (subcategory.isNotEmpty()) {
                        astrolistData.find { item -> item.id == astrologerId }?.subcategoryName = subcategory.joinToString(",")
                        astrolistData.find { item -> item.id == astrologerId }?.primarySkillName = primarySkills.joinToString(",")
                    }
                }
            }
        }

        // The call goes to listViewModel.astroData, not to any item in this fragment's lists. The
        // "First Call" app event is logged only after makeCall is started for a user whose
        // response marks a first call.
        listViewModel.astroAvailabilityResponse.observe(viewLifecycleOwner){
            // A response without data shows a generic error instead of checking availability. A
            // missing flag counts as false.
            if(it?.data!=null) {
                if (it.data!!.availableForCall == true) {
                    if (it.data!!.creditAvailableForCall == true) {
                        listViewModel.makeCall(listViewModel.astroData.id.toString(),requireActivity())
                        if(it.data!!.isUserFirstTimeCall == true){
                            AppEventsLogger.newLogger(requireActivity()).logEvent("First Call")
                        }
                    }
                    else{
                        insufficientBalancePopup(listViewModel.astroData)
                    }
                }
                else{
                    showErrorPopUp("Oops!! Look like Consultant is busy or not available")
                }
            }else{
                showErrorPopUp("Something went wrong to fetch the details")
            }
        }

        // A non-empty message is shown in a green success-style dialog titled "Call Initiated!". A
        // null or empty message shows nothing.
        listViewModel.callErrorMessage.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                val pDialog = PrettyDialog(requireActivity())
                pDialog.setTitle("Call Initiated!")
                    .setMessage(it)
                    .setIcon(R.drawable.pdlg_icon_success)
                    .setIconTint(R.color.pdlg_color_green)
                    .addButton(
                        "OK",    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.pdlg_color_green  // button background color
                    ) { pDialog.dismiss() }
                    .show()
            }
        }
        // This first request uses the current pageNumber and runs each time the view is created.
        listViewModel.getAstrologerCall(categoryId,pageNumber)
        return binding.root
    }


    /**
     * The dialog cannot be cancelled, so only its OK button closes it.
     */
    private fun showErrorPopUp(message:String){
        val pDialog = PrettyDialog(requireActivity())
        pDialog.setMessage(message)
            .setCancelable(false)
            .setIcon(R.drawable.pdlg_icon_close)
            .setIconTint(R.color.pdlg_color_red)
            .addButton(
                "OK",    // button text
                R.color.pdlg_color_white,  // button text color
                R.color.pdlg_color_red  // button background color
            ) { pDialog.dismiss() }
            .show()
    }

    private fun insufficientBalancePopup(astroData: AstroListData){
        val userBalance = UserInfo.balance
        val userBalanceDouble = StringUtils().getDoubleFromString(userBalance)
        val rate = StringUtils().getDoubleFromString(astroData.price ?: "0.0")
        // The rate is 1.0 for an unused free call on an astrologer who allows it. Otherwise it is
        // the discount price when that is above 0, and otherwise the listed price, which counts as
        // 0.0 when null.
        val cur_rate = if(!UserInfo.isfreeused && astroData.freecallchatallow==1){
            1.0
        }
        else if(astroData.discountCallPrice>0){
            astroData.discountCallPrice
        }
        else rate
        // The call needs five times the rate. Example: price "20", no discount and the free call
        // already used gives 100. With a balance of 30, the user is asked to add 70.
        val blockAmount = cur_rate * 5
        val walletRechargeAmount = blockAmount - userBalanceDouble

        val pDialog = PrettyDialog(requireActivity())
        pDialog.setTitle("Insufficient Balance")
            .setMessage(
                "You need "+getString(com.dordarex.castro.R.string.Rs)+" ${StringUtils().formatMonetaryValue(blockAmount.toString())} to start the call, " +
                        "But your current balance is "+getString(com.dordarex.castro.R.string.Rs)+" ${StringUtils().formatMonetaryValue(userBalanceDouble.toString())}. Please add "+getString(com.dordarex.castro.R.string.Rs)+" ${StringUtils().formatMonetaryValue(walletRechargeAmount.toString())} to your wallet."
            )
            .setIcon(R.drawable.pdlg_icon_close)
            .setIconTint(R.color.pdlg_color_red)
            .addButton(
                "Recharge Now",    // button text
                R.color.pdlg_color_white,  // button text color
                R.color.pdlg_color_red  // button background color
            ) {
                pDialog.dismiss()
                // The wallet opens only for a logged-in user (isLogin == 1). Otherwise a toast
                // asks them to log in.
                if (UserInfo.isLogin == 1) {
                    startActivity(
                        Intent(
                            requireActivity(),
                            WalletActivity::class.java,
                        )
                    )
                }
                else {
                    Toast.makeText(
                        requireActivity(),
                        com.dordarex.castro.R.string.login_first,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .show()
    }

    companion object {
        /**
         * newInstance and onCreate both use this key, so they must stay the same.
         */
        const val ARG_CATEGORY_ID = "column-count"

        @JvmStatic
        fun newInstance(categoryId: Int) =
            AstrologerCallFragment().apply {
                // Storing categoryId in arguments keeps it when the fragment is recreated.
                arguments = Bundle().apply {
                    putInt(ARG_CATEGORY_ID, categoryId)
                }
            }
    }
}
