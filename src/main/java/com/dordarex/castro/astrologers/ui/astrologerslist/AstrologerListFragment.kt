/*
 * Shows a paged list of astrologers for one category and reacts to the user's choices on it.
 * onCreate reads the category id from the arguments. onCreateView builds the view model and wires
 * swipe-refresh and scroll paging, both of which call getAstrologer with the current page number.
 * It registers every observer before the first request. The observers share pageNumber, isLoading,
 * isLastPage and astrolistData: they replace or append pages, add language, skill and busy details
 * to the rows, and open the chat intake screen or a popup once an availability response arrives.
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
 * A fragment representing a list of Items.
 */
class AstrologerListFragment : Fragment(){

    /**
     * Created in onCreateView through AstroViewModelFactory; every request and every LiveData this
     * fragment watches goes through it.
     */
    lateinit var listViewModel: AstrologersListViewModel
    lateinit var binding: FragmentAstlogerListBinding
    private  var categoryId = 1
    var adapter: MyAstrologerListRecyclerViewAdapter? = null
    /**
     * Counts from 1. Swipe-refresh resets it, the scroll listener increments it, and the observers
     * compare it to 1 to choose between replacing and appending.
     */
    private var pageNumber: Int = 1
    /**
     * After the first page arrives this is the same list object as astroMainData.result, so edits
     * made through it change what the adapter draws.
     */
    private var astrolistData = mutableListOf<AstroListData>()
    /**
     * Set to true before a next-page request and cleared by both data observers, so the scroll
     * listener cannot ask for the same page twice.
     */
    var isLoading = false
    /**
     * Set when a page comes back empty and cleared only by swipe-refresh, so scrolling stops
     * requesting pages after the end.
     */
    var isLastPage = false
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Assigned only when page 1 returns items; the later-page branches read it and depend on that
     * first assignment.
     */
    lateinit var astroMainData: AstroMainData


    companion object {

        /**
         * newInstance writes and onCreate reads the category id under this same key, so both must
         * use it.
         */
        const val ARG_CATEGORY_ID = "column-count"

        /**
         * The id is kept in the arguments bundle rather than a field, so onCreate can read it
         * again when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(categoryId: Int) =
            AstrologerListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CATEGORY_ID, categoryId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments, `categoryId` keeps 1.
            categoryId = it.getInt(ARG_CATEGORY_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding  = FragmentAstlogerListBinding.inflate(layoutInflater, container, false)
        // The provider is scoped to this fragment, so the view model and its LiveData outlive a
        // recreated view.
        listViewModel = ViewModelProvider(this, AstroViewModelFactory())[AstrologersListViewModel::class.java]
        val recyclerView: RecyclerView = binding.astroList
        val pb: ProgressBar = binding.rvProgress
        val tvNoItem = binding.tvNoItem


//        initialize Swipe RefreshLayout
        val swipeRefreshLayout = binding.swipeRefreshLayout
        // Resetting both values makes the astroChatData observer treat the reply as page 1 and
        // rebuild the adapter instead of appending; the observers then clear the refreshing
        // spinner.
        swipeRefreshLayout.setOnRefreshListener {
            pageNumber = 1 // Reset the page number
            isLastPage = false // Reset the last page flag
            listViewModel.getAstrologer(categoryId, pageNumber)
        }

        // Initialize LinearLayoutManager
        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager

        // The overrides pass the fragment's flags to the listener, and loadMoreItems checks those
        // flags again itself before it asks for the next page.
        recyclerView.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean = isLastPage

            override fun isLoading(): Boolean = isLoading

            override fun loadMoreItems() {
                // With page 1 shown and no load running, a scroll sets isLoading, moves pageNumber
                // to 2 and requests page 2 for the same category.
                if (!this@AstrologerListFragment.isLoading && !this@AstrologerListFragment.isLastPage) {
                    isLoading = true
                    pageNumber++
                     listViewModel.getAstrologer(categoryId, pageNumber)
                }
            }
        })

// Observe data changes
        listViewModel.astroChatData.observe(viewLifecycleOwner) { data ->
            isLoading = false
            binding.swipeRefreshLayout.isRefreshing = false
            // The data observer clears isLoading and the refresh spinner on every reply, whether
            // or not it holds items.
            if (data.result.isNotEmpty()) {
                // A page with items hides the "no items" text an earlier error or empty page left.
                tvNoItem.visibility = View.GONE
                if (pageNumber == 1) {
                    astroMainData = data // Initialize astroMainData on the first page
                    // The busy, language and category observers edit the list the adapter shows.
                    astrolistData = astroMainData.result
                    // A new adapter is created only for page 1; later pages add rows to its list
                    // and redraw the whole list.
                    adapter = MyAstrologerListRecyclerViewAdapter(astroMainData, activity?.applicationContext, 0, listViewModel)
                    recyclerView.adapter = adapter
                } else {
                    astroMainData.result.addAll(data.result) // Add new data to the existing list
                    adapter?.notifyDataSetChanged()
                }
            } else {
                // An empty reply marks the end of paging. The "no items" text appears only when
                // nothing has been shown yet.
                isLastPage = true
                if (pageNumber == 1) {
                    tvNoItem.visibility = View.VISIBLE
                } else {
                    if (astroMainData.result.isNullOrEmpty()) {
                        tvNoItem.visibility = View.VISIBLE
                    }
                }
            }
        }

//        Observe data changes Astrologers list
        listViewModel.astroList.observe(viewLifecycleOwner){list ->
            isLoading = false
            binding.swipeRefreshLayout.isRefreshing = false
            // This second list source also clears the loading footer. On page 1 it empties and
            // refills the list in place, so the adapter keeps the same list object.
            adapter?.removeLoadingFooter()
            if(list.isNotEmpty()){
                if (astrolistData.isNotEmpty() && pageNumber != 1) {
                    astrolistData.addAll(list)
                } else {
                    astrolistData.clear()
                    astrolistData.addAll(list)
                }
            }else{
                isLastPage = true
                if(astrolistData.isNotEmpty()){
                    adapter?.removeLoadingFooter()
                }else{
                    tvNoItem.visibility = View.VISIBLE
                }
            }
        }

//        Observe Language Data
        listViewModel.languageData.observe(viewLifecycleOwner){languageData ->
            if(languageData.isNotEmpty()){
                for (data in astrolistData){
                    val names = arrayListOf<String?>()
                    // The language field holds comma-separated ids, each matched as an exact
                    // string against the ids in languageData, so a space after a comma stops that
                    // id from matching. For example, "2,5" where only id 2 is known yields just
                    // that one name. Ids that match nothing are dropped.
                    val languages = data.language?.split(",")
                    if(!languages.isNullOrEmpty()){
                        for(i in languages){
                            val existingData = languageData.find { it.id.toString() == i }
                            val name = existingData?.name
                            if (name != null) {
                                names.add(name)
                            }
                        }
                    }

                    // When no id resolves, the row keeps its earlier languageName.
                    if(names.isNotEmpty()){
                        // The lookup writes into the first item with this id, which is data itself
                        // unless ids repeat.
                        val targetId = data.id
                        astrolistData.find { it.id ==  targetId}?.languageName =
                       names.joinToString(",")
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
//       Observe Category and Subcategory
        listViewModel.allSubCategories.observe(viewLifecycleOwner){allSubCategories ->
            if(allSubCategories != null && allSubCategories.isNotEmpty()){
                for (data in astrolistData){
                    val subcategoryNames = arrayListOf<String?>()
                    val primarySkillName = arrayListOf<String?>()

                    // distinct() drops repeated ids, so "3,3,7" resolves 3 and 7 once each. Skill
                    // ids and subcategory ids are both looked up in the same allSubCategories
                    // list.
                    val uniqueSkillIds = data.primarySkill?.split(",")?.distinct()
                    val uniqueSubcategoryIds  = data.subcategory?.split(",")?.distinct()

                    if(!uniqueSkillIds.isNullOrEmpty()){
                        for(i in uniqueSkillIds){
                            val existingCategoryData = allSubCategories.find { it.id.toString() == i }
                            val name = existingCategoryData?.name
                            if (name != null) {
                                primarySkillName.add(name)
                            }
                        }
                    }

                    if (!uniqueSubcategoryIds.isNullOrEmpty()){
                        for (j in uniqueSubcategoryIds){
                            val existingSubcategoryData = allSubCategories.find { it.id.toString() == j }
                            val name = existingSubcategoryData?.name
                            if(name != null){
                                subcategoryNames.add(name)
                            }
                        }
                    }

                    // Both names are written only when at least one subcategory resolves, so in
                    // that case primarySkillName can become an empty string.
                    if(subcategoryNames.isNotEmpty()){
                        val targetId = data.id

                        astrolistData.find { it.id ==  targetId}?.subcategoryName =
                            subcategoryNames.joinToString(",")

                        astrolistData.find { it.id ==  targetId}?.primarySkillName =
                            primarySkillName.joinToString(",")
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
//        Observe busyInCallAstro data
        listViewModel.busyInCallAstro.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty()) {

                list.forEach { item ->
                    if (astrolistData.isNotEmpty()) {
                        // Each busy id sets status 2 on the matching row. The list is then sorted
                        // by status, highest first, and because the sort is stable, rows with
                        // equal status keep their order. Sorting after every id ends the same as
                        // sorting once.
                        astrolistData.find { it.id.toString() == item }?.status = 2 // mark as busy
                        astrolistData.sortByDescending { it.status }
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
//        Observe busyInChatAstro data
        listViewModel.busyInChatAstro.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty()) {

                list.forEach { item ->
                    if (astrolistData.isNotEmpty()) {

                        // The chat-busy list is handled in the same way as the call-busy list, so
                        // a row found in either list ends up with status 2.
                        astrolistData.find { it.id.toString() == item }?.status = 2 // mark as busy
                        astrolistData.sortByDescending { it.status }
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }


            // Observe error message
            listViewModel.errorMessage.observe(viewLifecycleOwner) { msg ->
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                // The error text also shows the "no items" view, even when rows are already on
                // screen.
                tvNoItem.visibility = View.VISIBLE
            }
        listViewModel.loading.observe(viewLifecycleOwner){it ->
            if(it && !swipeRefreshLayout.isRefreshing){
                    pb.visibility = View.VISIBLE
            }else{
                pb.visibility = View.GONE
            }
        }

//     Observe astroAvailabilityResponse
        listViewModel.astroAvailabilityResponse.observe(viewLifecycleOwner){ response ->
            val astroAvailabilityData = response.data
            if (astroAvailabilityData != null) {
                // A null availability or credit flag counts as false, so it ends in a popup.
                if (astroAvailabilityData.availableForChat == true) {
                    if (astroAvailabilityData.creditAvailableForChat == true) {

                        val intent =   Intent(context, ChatIntakeActivity::class.java)
                        // NEW_TASK is set and then REORDER_TO_FRONT is added to it. The extras
                        // come from listViewModel.astroData.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        intent.putExtra("email",listViewModel.astroData.email)
                        intent.putExtra("name",listViewModel.astroData.name)
                        intent.putExtra("id",listViewModel.astroData.id)
                        context?.startActivity(intent)

                    } else {

                        insufficientBalancePopup(listViewModel.astroData)

                    }
                } else {

                    // This popup covers an availability flag that is false or null.
                    showErrorPopUp("Oops!! Look like Consultant is busy or not available")


                }
            } else {
                showErrorPopUp("Something went wrong to fetch the details")

            }

        }


        // Each new view starts by requesting the current page with `categoryId` as the first
        // argument.
        listViewModel.getAstrologer(categoryId, pageNumber)
        return binding.root
    }

    /**
     * The dialog cannot be cancelled, so only its OK button closes it.
     */
    private fun showErrorPopUp(message: String) {
        val pDialog = PrettyDialog(requireActivity())
        pDialog.setMessage(message)
        pDialog.setCancelable(false)
        pDialog.setIcon(R.drawable.pdlg_icon_close)
            .setIconTint(R.color.pdlg_color_red)
            .addButton(
                "OK",  // button text
                R.color.pdlg_color_white,  // button text color
                R.color.pdlg_color_red  // button background color
            ) {
                pDialog.dismiss()
            }
        pDialog.show()
    }

    private fun insufficientBalancePopup(astrologer: AstroListData) {

        // The user's balance and the astrologer's price are both parsed from strings; a missing
        // price counts as "0.0".
        val userbalance = StringUtils().getDoubleFromString(UserInfo.balance)
        var priceperminute = StringUtils().getDoubleFromString(astrologer.price ?: "0.0")
        // An unused free offer takes precedence over any discount and sets the rate to 1.0, so the
        // five-minute minimum becomes 5. Otherwise a positive discountChatPrice replaces the
        // listed price.
        if (!UserInfo.isfreeused && astrologer.freecallchatallow==1 ) {
            priceperminute = 1.0
        } else if (astrologer.discountChatPrice > 0) {
            priceperminute = astrologer.discountChatPrice
        }
        // Minimum balance needed covers five minutes of chat
        val totalamountfortalk = (priceperminute * 5)

        // Example: a price of "20" with no discount needs 100; with a balance of 30 the message
        // asks the user to add 70.
        val mesage =
            "You need " + getString(com.dordarex.castro.R.string.Rs) + " " + StringUtils().formatMonetaryValue(totalamountfortalk.toString()) + " to start the chat, But your current balance is " + getString(
                com.dordarex.castro.R.string.Rs
            ) + " " + StringUtils().formatMonetaryValue(userbalance.toString()) + ". Please add " + getString(
                com.dordarex.castro.R.string.Rs
            ) + " " + StringUtils().formatMonetaryValue((totalamountfortalk - userbalance).toString()) + " to your wallet."


        var pDialog = PrettyDialog(requireActivity())
        pDialog.setTitle("Insufficient Balance")
        pDialog.setMessage(mesage)
        pDialog.setIcon(R.drawable.pdlg_icon_close)
            .setIconTint(R.color.pdlg_color_red)
            .addButton(
                "Recharge Now",  // button text
                R.color.pdlg_color_white,  // button text color
                R.color.pdlg_color_red  // button background color
            ) {
                pDialog.dismiss()
                // Only when isLogin equals 1 does the button open the wallet; otherwise it shows
                // the login-first toast.
                if (UserInfo.isLogin == 1) {
                    val intent = Intent(requireActivity(), WalletActivity::class.java)
                    startActivity(intent)
                } else {
                    Toast.makeText(
                        requireActivity(),
                        com.dordarex.castro.R.string.login_first,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        pDialog.show()

    }

}
