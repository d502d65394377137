/*
 * Builds the home screen: it binds the layout, sets up horizontal lists for categories,
 * astrologers, top and previous consultants and testimonials, a banner carousel and social
 * buttons, and then renders whatever the activity-scoped HomeViewModel publishes. Fetches start
 * from onResume and from pull-to-refresh, each only when NetworkUtils reports a connection, while
 * the transaction-history and review checks run once per view and only for a logged-in user. Each
 * list observer replaces its backing list field and builds a fresh adapter around it. Later
 * observers for language names, category names and busy astrologers edit those same lists in
 * place, re-sort them and notify the adapter. A recharge offer and a rating prompt are raised by
 * observers and dismissed in onDestroyView before the binding is cleared.
 */
package com.dordarex.castro.home

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordarex.castro.R
import com.dordarex.castro.astrologers.AstrologersActivity
import com.dordarex.castro.astrologers.data.AstroListData
import com.dordarex.castro.astrologers.data.PreviousAstroListData
import com.dordarex.castro.databinding.FragmentHomeBinding
import com.dordarex.castro.history.PreviousConsultHistory
import com.dordarex.castro.history.TestimonialHistory
import com.dordarex.castro.home.data.TestimonialMainData
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.utils.StringUtils
import com.dordarex.castro.wallet.WalletActivity
import com.google.android.material.textfield.TextInputLayout

import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

import com.dordarex.castro.utils.NetworkUtils

/**
 * All view wiring and LiveData observation happen in onCreateView against viewLifecycleOwner, so
 * each new view gets its own set of observers and the old ones stop with the old view.
 */
class HomeFragment : Fragment() {

    /**
     * Nullable backing field for binding, so the view hierarchy can be released in onDestroyView.
     */
    private var _binding: FragmentHomeBinding? = null
    /**
     * Scoped to the host activity, so its LiveData values outlive this fragment's view and a newly
     * created view immediately receives the latest value of each stream.
     */
    val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Adapters start empty in onCreateView and are swapped for new instances whenever their
     * observer receives data. The busy-status observers call notifyDataSetChanged on whichever
     * instance is current.
     */
    private lateinit var categoriesListAdapter: CategoriesRvAdapter
    private lateinit var testimonialRecyclerViewAdapter: TestimonialRecyclerViewAdapter
    private lateinit var ourAstroListAdapter: OurAstroRecyclerViewAdapter
    private lateinit var topConsultListAdapter: TopConsultantsRecyclerViewAdapter
    private lateinit var recentConsultListAdapter: PreviousConsultantsRecyclerViewAdapter
    /**
     * Backing lists, replaced on each matching emission and shared by reference with the current
     * adapter, so the in-place edits and sorts below change what the lists show. testiList and
     * previousCousltList are also handed to the view-all screens.
     */
    private var testiList = ArrayList<TestimonialMainData>()
    private var previousCousltList = ArrayList<PreviousAstroListData>()
    private var ourAstList = ArrayList<AstroListData>()
    private var ourTopConsultant = ArrayList<AstroListData>()
    private lateinit var viewAllOurAst: TextView
    /**
     * Dialogs kept so onDestroyView can dismiss them. appReviewDialog is created anew for each
     * view; rechargeDialog is set only when the offer is shown.
     */
    private var appReviewDialog: Dialog? = null
    private var rechargeDialog: Dialog? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Adapters are created before the observers are registered, because an observer may fire at
     * once with a value the activity-scoped view model already holds.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        val homeCatMain = binding.homeCatMain
        val topBannerLayout = binding.carousel


        val astroListHome = binding.astroListHome
        //for chat recharge button
        val btmChatWithCons = binding.btmChatWithCons
        val llChatWithConOth = binding.chatAndTalkHome.llChatWithConOth
        //for talk recharge button
        val btmCallWithCons = binding.btmCallWithCons
        val llCallWithConOth = binding.chatAndTalkHome.llCallWithConOth


        val llTestimonialMain = binding.llTestimonialMain
        val llOurast = binding.llOurast
        viewAllOurAst = binding.tvViewallAst
        val llPreConsultant = binding.llPreConsultant
        val tvPreConsultViewall = binding.tvPreConsultViewall
        val llTopConsult = binding.llTopConsult
        val tvTopConsultViewall = binding.tvTopConsultViewall
        val tvViewallTesti = binding.tvViewallTesti
        val swipeRefreshLayout = binding.swipeRefreshLayout

        // The testimonial, our-astrologer, previous-consultant and top-consultant sections stay
        // hidden until their observer receives a non-empty result.
        llTestimonialMain.visibility = View.GONE
        llOurast.visibility = View.GONE
        llPreConsultant.visibility = View.GONE
        llTopConsult.visibility = View.GONE

        // A plain Dialog created for each view; the review-status observer sets its content only
        // when it is about to show it.
        appReviewDialog = Dialog(requireActivity())
        // Refresh repeats the fetches made in onResume. When offline the spinner is stopped here;
        // otherwise it is stopped by the banner, category or astrologer observer, whichever emits
        // first.
        swipeRefreshLayout.setOnRefreshListener {
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                homeViewModel.getBanners()
                homeViewModel.getTestimonial()
                homeViewModel.getCategories()
                homeViewModel.getAtrologers(5)
                homeViewModel.getTopCosultanats(1)
                homeViewModel.getPreCosultanats()
            } else {
                swipeRefreshLayout.setRefreshing(false)
                Toast.makeText(
                    requireContext(),
                    "No internet connection.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Only a logged-in user (isLogin == 1) triggers the transaction-history and review-status
        // requests, whose results drive the recharge and rating dialogs below.
        if (UserInfo.isLogin == 1) {
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                homeViewModel.getTransHistory()
                homeViewModel.getCallChatReviewCheckApi()
            } else {
                Toast.makeText(
                    requireContext(),
                    "No internet connection.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        val rvHomeCat: RecyclerView = homeCatMain.rvHomeCat
        val lastConsultantListHome = binding.lastConsultantListHome
        val topConsultantListHome = binding.topConsultantListHome

        val testimonialListHome = binding.testimonialListHome

        rvHomeCat.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Empty adapters let each list attach a layout manager and adapter before any data
        // arrives.
        categoriesListAdapter = CategoriesRvAdapter(ArrayList(), context);
        rvHomeCat.adapter = categoriesListAdapter
        rvHomeCat.setOnClickListener {
            homeViewModel.getAtrologers(5)
        }

        // Our list of astrologer list
        astroListHome.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        ourAstroListAdapter =
            OurAstroRecyclerViewAdapter(
                ArrayList(),
                context,
                ArrayList(),
                ArrayList(),
                ArrayList()
            );
        astroListHome.adapter = ourAstroListAdapter

        //Last Consultants
        lastConsultantListHome.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recentConsultListAdapter =
            PreviousConsultantsRecyclerViewAdapter(
                ArrayList(),
                context,
                ArrayList(),
                ArrayList(),
                ArrayList()
            );
        lastConsultantListHome.adapter = recentConsultListAdapter

        //Top Consultants
        topConsultantListHome.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        topConsultListAdapter =
            TopConsultantsRecyclerViewAdapter(
                ArrayList(),
                context,
                ArrayList(),
                ArrayList(),
                ArrayList()
            );
        topConsultantListHome.adapter = topConsultListAdapter

        //Testimonial
        testimonialListHome.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        testimonialRecyclerViewAdapter = TestimonialRecyclerViewAdapter(ArrayList(), context)
        testimonialListHome.adapter = testimonialRecyclerViewAdapter


        // The carousel follows the view's lifecycle, so a destroyed view's carousel is released.
        topBannerLayout.registerLifecycle(viewLifecycleOwner.lifecycle)
        // Reused by the banner observer, which clears it before filling it, so repeated emissions
        // do not pile up items.
        val list = ArrayList<CarouselItem>()


        //Text-view recharge button click listener for chat section
        btmChatWithCons.setOnClickListener {
            // The chat entry points open AstrologersActivity with only a name extra; the talk
            // entry points below add a page extra of 1.
            val intent = Intent(activity, AstrologersActivity::class.java)
            intent.putExtra("name", "Astrologer")
            startActivity(intent)
        }

        llChatWithConOth.setOnClickListener {
            val intent = Intent(activity, AstrologersActivity::class.java)
            intent.putExtra("name", "Astrologer")
            startActivity(intent)
        }
        //Text-view recharge button click listener for talk section
        btmCallWithCons.setOnClickListener {
            // Same as the chat buttons except for the page extra set to 1.
            val intent = Intent(activity, AstrologersActivity::class.java)
            intent.putExtra("page", 1)
            intent.putExtra("name", "Astrologer")
            startActivity(intent)
        }

        llCallWithConOth.setOnClickListener {
            val intent = Intent(activity, AstrologersActivity::class.java)
            intent.putExtra("page", 1)
            intent.putExtra("name", "Astrologer")
            startActivity(intent)
        }



        tvViewallTesti.setOnClickListener {
            // Passes the current testimonial list as a parcelable extra. Before the first
            // non-empty emission, this is the initial empty list.
            val intent = Intent(activity, TestimonialHistory::class.java)
            intent.putParcelableArrayListExtra("data", testiList)
            startActivity(intent)
        }
        tvPreConsultViewall.setOnClickListener {
            // Passes whichever previous-consultant list the observer last stored, or the initial
            // empty one.
            val intent = Intent(activity, PreviousConsultHistory::class.java)
            intent.putParcelableArrayListExtra("data", previousCousltList)
            intent.putExtra("name", "Previous Consultants ")
            startActivity(intent)
        }

        binding.socialLinks.socialInsta.setOnClickListener {
            val url = "https://www.instagram.com/example_profile/"
            // Each social button opens its page with ACTION_VIEW, leaving the choice of browser or
            // app to the system.
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(url))
            startActivity(i)
        }

        binding.socialLinks.socialFb.setOnClickListener {

            val url = "https://www.facebook.com/example-page"
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(url))
            startActivity(i)

        }

        binding.socialLinks.socialTwitter.setOnClickListener {

            val url = "https://twitter.com/example_profile"
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(url))
            startActivity(i)

        }

        binding.socialLinks.socialYoutube.setOnClickListener {

            val url = "https://www.youtube.com/channel/example_channel"
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(url))
            startActivity(i)

        }
        //OBSERVERS

        /* Banners */
        homeViewModel.bannerData.observe(viewLifecycleOwner) { data ->

            swipeRefreshLayout.setRefreshing(false)
            // Null or empty banner data leaves the carousel showing its previous items. Each item
            // URL is imageBaseUrl followed by the banner's link, so a link of "b1.png" becomes
            // imageBaseUrl + "b1.png".
            if (!data.isNullOrEmpty()) {
                list.clear()

                for (i in data) {
                    val obj = CarouselItem(
                        StringUtils().imageBaseUrl + i.link
                    )
                    list.add(obj)
                }

                topBannerLayout.setData(list)
            }
        }


        /* ONCLICK FUNCTIONS */
        viewAllOurAst.setOnClickListener {
            // Requests the astrologer list again and passes the same argument, 5, to
            // AstrologersActivity under data.
            homeViewModel.getAtrologers(5)
            val intent = Intent(context, AstrologersActivity::class.java)
            intent.putExtra("name", "Our Astrologer")
            intent.putExtra("data", 5)
            activity?.startActivity(intent)
        }
        tvTopConsultViewall.setOnClickListener {
            // Opens TopConsultants with a fixed data extra of 5; the fragment's own top-consultant
            // list is not passed along.
            val intent = Intent(context, TopConsultants::class.java)
            intent.putExtra("name", "Top Consultants")
            intent.putExtra("data", 5)
            activity?.startActivity(intent)
        }

        /* CATEGORI LIST */
        homeViewModel.catList.observe(viewLifecycleOwner) { data ->

            swipeRefreshLayout.setRefreshing(false)
            // A new adapter is built for each non-empty category list; empty or null data keeps
            // the current one.
            if (!data.isNullOrEmpty()) {

                categoriesListAdapter = CategoriesRvAdapter(data, activity)
                rvHomeCat.adapter = categoriesListAdapter

            }
        }

        /* TESTIIMONIAL LIST */
        homeViewModel.testimonialData.observe(viewLifecycleOwner) { data ->

            if (!data.isNullOrEmpty()) {
                llTestimonialMain.visibility = View.VISIBLE
                // testiList now refers to the emitted list itself, which is what the view-all
                // testimonial screen receives.
                testiList = data as ArrayList<TestimonialMainData>
                testimonialRecyclerViewAdapter = TestimonialRecyclerViewAdapter(data, context)
                testimonialListHome.adapter = testimonialRecyclerViewAdapter
            } else {
                llTestimonialMain.visibility = View.GONE
            }
        }


        /* OUR ASTROLOGER LIST */
        homeViewModel.astroList.observe(viewLifecycleOwner) { data ->

            swipeRefreshLayout.setRefreshing(false)
            // Null data changes nothing, while a null or empty result hides the section.
            if (data != null) {
                if (!data.result.isNullOrEmpty()) {
                    llOurast.visibility = View.VISIBLE

                    // Status is 1 (online) when the astrologer's id appears in connected and
                    // onlineStatus is call, all or chat; otherwise it is 0. For example, id 12
                    // with onlineStatus "chat" and connected containing "12" gets 1, and the same
                    // astrologer absent from connected gets 0.
                    for (astrologer in data.result) {

                        var status = 0
                        if (data.connected.contains(astrologer.id.toString())) {
                            when (astrologer.onlineStatus!!) {
                                "call" -> {
                                    status = 1
                                }
                                "all" -> {
                                    status = 1
                                }
                                "chat" -> {
                                    status = 1
                                }
                            }
                        }
                        astrologer.status = status
                    }

                    // The same list object goes into the new adapter, so later edits to ourAstList
                    // show up after notifyDataSetChanged.
                    ourAstList = data.result as ArrayList<AstroListData>

                    ourAstroListAdapter =
                        OurAstroRecyclerViewAdapter(
                            ourAstList,
                            context,
                            data.chatresult,
                            data.callresult,
                            data.connected
                        )
                    astroListHome.adapter = ourAstroListAdapter

                } else {
                    llOurast.visibility = View.GONE
                }
            }
        }

        // Turns each astrologer's comma-separated language ids into names. With language "2,5" and
        // a language list holding id 2 named "X" but no id 5, languageName becomes "X". Ids with
        // no match or a null name are dropped, and an astrologer with no resolved name keeps its
        // old languageName.
        homeViewModel.languageData.observe(viewLifecycleOwner) { language ->
            when {
                language.isNotEmpty() -> {
                    val languageList = language

                    // Works only on the list already loaded; if languages arrive before
                    // astrologers, nothing is applied until this stream emits again.
                    if (ourAstList.isNotEmpty()) {

                        for (i in ourAstList) {
                            val astroId = i.id
                            val names = ArrayList<String>()

                            val languages = i.language?.split(",")
                            if (!languages.isNullOrEmpty()) {
                                for (lang in languages) {
                                    val languageItem = languageList.find {
                                        it.id.toString() == lang
                                    }
                                    if (languageItem != null) {
                                        languageItem.name?.let { names.add(it) }
                                    }
                                }
                            }

                            if (names.isNotEmpty()) {
                                // The lookup by id finds i itself unless ids repeat, in which case
                                // the first item with that id is the one updated.
                                ourAstList.find { astroItem ->
                                    astroItem.id == astroId
                                }?.languageName = names.joinToString(separator = ",")

                                ourAstroListAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }

        // Resolves primary-skill ids and sub-category ids against the same category list. Repeated
        // ids within a field are removed by distinct before lookup, so "4,4,9" is looked up as 4
        // and 9.
        homeViewModel.allSubCategories.observe(viewLifecycleOwner) {
            when {
                !it.isNullOrEmpty() -> {
                    val categoryList = it

                    // As with languages, this applies only to astrologers already loaded into
                    // ourAstList.
                    if (ourAstList.isNotEmpty()) {

                        for (i in ourAstList) {
                            val astroId = i.id
                            val namesSubCat = ArrayList<String>()
                            val namesSkill = ArrayList<String>()

                            val skills = i.primarySkill?.split(",")?.distinct()
                            val subCats = i.subcategory?.split(",")?.distinct()

                            if (!skills.isNullOrEmpty()) {
                                for (skillId in skills) {
                                    val skillItem = categoryList.find {
                                        it.id.toString() == skillId
                                    }
                                    if (skillItem != null) {
                                        skillItem.name?.let { namesSkill.add(it) }
                                    }
                                }
                            }

                            if (!subCats.isNullOrEmpty()) {
                                for (subCatId in subCats) {
                                    val subCatItem = categoryList.find {
                                        it.id.toString() == subCatId
                                    }
                                    if (subCatItem != null) {
                                        subCatItem.name?.let { namesSubCat.add(it) }
                                    }
                                }
                            }

                            // Both subcategoryName and primarySkillName are written only when at
                            // least one sub-category resolves, so resolved skills alone leave the
                            // item unchanged. primarySkillName becomes an empty string when no
                            // skill resolves.
                            if (namesSubCat.isNotEmpty()) {
                                ourAstList.find { astroItem ->
                                    astroItem.id == astroId
                                }?.subcategoryName = namesSubCat.joinToString(separator = ",")

                                ourAstList.find { astroItem ->
                                    astroItem.id == astroId
                                }?.primarySkillName = namesSkill.joinToString(separator = ",")

                                ourAstroListAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }

        //-- call data--//
        homeViewModel.busyInCallAstro.observe(viewLifecycleOwner) {

            // Each id in the busy-in-call set marks the matching item busy (status 2) in our
            // astrologers, previous consultants and top consultants. Each list is then re-sorted
            // by status, descending, so busy entries come first, then online, then offline.
            // Sorting in place keeps the list shared with the adapter, which is then notified.
            if (it.isNotEmpty()) {

                for (busyAstro in it) {
                    /* our ast list */
                    if (ourAstList.isNotEmpty()) {
                        ourAstList.find { it.id.toString() == busyAstro }?.status = 2

                        ourAstList.sortByDescending { it.status }

                        ourAstroListAdapter.notifyDataSetChanged()
                    }

                    /* Previous Consult list */
                    if (previousCousltList.isNotEmpty()) {
                        previousCousltList.find { it.id.toString() == busyAstro }?.status = 2

                        previousCousltList.sortWith { first, second -> second.status!!.compareTo(first.status!!) }

                        recentConsultListAdapter.notifyDataSetChanged()
                    }


                    /* Top Consulatants List */
                    if (ourTopConsultant.isNotEmpty()) {
                        ourTopConsultant.find { it.id.toString() == busyAstro }?.status = 2

                        ourTopConsultant.sortByDescending { it.status }

                        topConsultListAdapter.notifyDataSetChanged()
                    }
                }
            }

        }

        //-- chat data--//
        homeViewModel.busyInChatAstro.observe(viewLifecycleOwner) {

            // Same marking and re-sorting as the call observer. Both streams write the same status
            // 2, so an astrologer busy in either a call or a chat is shown as busy.
            if (it.isNotEmpty()) {

                for (busyAstro in it) {

                    /* our ast list */
                    if (ourAstList.isNotEmpty()) {
                        ourAstList.find { it.id.toString() == busyAstro }?.status = 2

                        ourAstList.sortByDescending { it.status }

                        ourAstroListAdapter.notifyDataSetChanged()
                    }

                    /* Previous Consult list */
                    if (previousCousltList.isNotEmpty()) {
                        previousCousltList.find { it.id.toString() == busyAstro }?.status = 2

                        previousCousltList.sortWith { first, second -> second.status!!.compareTo(first.status!!) }

                        recentConsultListAdapter.notifyDataSetChanged()
                    }


                    /* Top Consulatants List */
                    if (ourTopConsultant.isNotEmpty()) {
                        ourTopConsultant.find { it.id.toString() == busyAstro }?.status = 2

                        ourTopConsultant.sortByDescending { it.status }

                        topConsultListAdapter.notifyDataSetChanged()
                    }
                }
            }
        }


        /* Top Consulatants List */
        homeViewModel.consultatsList.observe(viewLifecycleOwner) { data ->

            if (data != null) {
                if (!data.result.isNullOrEmpty()) {
                    llTopConsult.visibility = View.VISIBLE

                    // Status follows the same rule as the astrologer list: 1 only when the id is
                    // in connected and onlineStatus is call, all or chat.
                    for (astrologer in data.result) {

                        var status = 0
                        /*
                        0: Offline
                        1: Online
                        2: Busy
                         */


                        when (astrologer.onlineStatus!!) {
                            "call" -> {
                                if (data.connected.contains(astrologer.id.toString())) {
                                    status = 1
                                }
                            }
                            "all" -> {

                                if (data.connected.contains(astrologer.id.toString())) {
                                    status = 1
                                }
                            }
                            "chat" -> {
                                if (data.connected.contains(astrologer.id.toString())) {
                                    status = 1
                                }
                            }
                        }

                        astrologer.status = status
                    }

                    // The emitted list becomes ourTopConsultant and backs the new adapter, so the
                    // busy observers can sort it in place.
                    ourTopConsultant = data.result as ArrayList<AstroListData>
                    topConsultListAdapter =
                        TopConsultantsRecyclerViewAdapter(
                            ourTopConsultant,
                            context,
                            data.chatresult,
                            data.callresult,
                            data.connected
                        )
                    topConsultantListHome.adapter = topConsultListAdapter

                    /* check connected users */
                    if (data.connected.isNotEmpty()) {

                        // For each connected id, the first consultant with that id and a call, all
                        // or chat status is set to 1 again. The adapter is notified once per
                        // connected id.
                        for (connetedUser in data.connected) {

                            ourTopConsultant.find { !it.onlineStatus.isNullOrEmpty() && ((it.id.toString() == connetedUser) && (it.onlineStatus.equals("chat") || it.onlineStatus.equals(
                                "all"
                            ) || it.onlineStatus.equals("call"))) }
                                ?.status = 1

                            topConsultListAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    llTopConsult.visibility = View.GONE
                }
            }

        }

        homeViewModel.ourAstLoading.observe(viewLifecycleOwner) {

        }

        /* PRVIOUS CONSULTEDCONSULT */
        homeViewModel.previousListData.observe(viewLifecycleOwner) { data ->

            if (data != null) {
                if (data.result.isNotEmpty()) {

                    llPreConsultant.visibility = View.VISIBLE

                    // Stored so it backs both the new adapter and the view-all screen opened from
                    // tvPreConsultViewall.
                    previousCousltList = data.result as ArrayList<PreviousAstroListData>

                    recentConsultListAdapter =
                        PreviousConsultantsRecyclerViewAdapter(
                            previousCousltList,
                            context,
                            data.chatresult,
                            data.callresult,
                            data.connectedUsers
                        )
                    lastConsultantListHome.adapter = recentConsultListAdapter

                    // Each previous consultant's categoryName comes from the category with a
                    // matching id, or becomes null when none matches. The adapter is notified
                    // after every item.
                    if (data.categories.isNotEmpty()) {

                        for (i in data.result) {
                            val category = data.categories.find { it.id == i.category }
                            i.categoryName = category?.name

                            recentConsultListAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    llPreConsultant.visibility = View.GONE
                }
            }

        }

        homeViewModel.transactionsHistoryList.observe(viewLifecycleOwner) {
            // A null or empty history is taken as no past transactions and shows the recharge
            // offer, using a custom layout on a transparent background.
            if (it.isNullOrEmpty()) {
                val builder =
                    AlertDialog.Builder(requireActivity()) // here is context is referred from the activity you are calling from

                val customLayout: View =
                    layoutInflater.inflate(R.layout.rechare_offer_dialog, null)
                builder.setView(customLayout)
                customLayout.setBackgroundResource(android.R.color.transparent)
                // create and show
                // the alert dialog
                val dialog = builder.create()
                rechargeDialog = dialog
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

                val btnBuyNow = customLayout.findViewById<TextView>(R.id.btn_recharge_now)

                btnBuyNow.setOnClickListener {
                    dialog.dismiss()
                    // The dialog is dismissed first. A logged-out user then gets only the
                    // login_first toast instead of the wallet screen.
                    if (UserInfo.isLogin == 1) {
                        val intent = Intent(requireActivity(), WalletActivity::class.java)
                        startActivity(intent)
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            R.string.login_first,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                dialog.show()
            }
        }

        /**
         * RATING DAILOG
         */
        homeViewModel.checkReviewStatus.observe(viewLifecycleOwner) { show ->
            if (show == false) {
                // Show your dialog
                appReviewDialog?.let { dialog ->
                    if (!dialog.isShowing) {
                        /* rating dailog */
                        val appRatingDailog = dialog
                        // Only a false review status raises the dialog, and the isShowing check
                        // stops a second emission from rebuilding it while it is visible. It
                        // cannot be cancelled by back or outside touches, so skip or submit must
                        // close it.
                        appRatingDailog.setCancelable(false)
                        appRatingDailog.setContentView(R.layout.rating_dialog);
                        appRatingDailog.window?.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        );

                        val tI_appRatingDailog_feedback: TextInputLayout =
                            appRatingDailog.findViewById(R.id.feedback_text)
                        val rB_appRatingDailog_ratingBar: RatingBar =
                            appRatingDailog.findViewById(R.id.ratingBar)
                        // Starts at 1 with its description visible. The listener maps whole
                        // ratings 1 to 5 to labels, and any other value leaves the previous label
                        // in place.
                        rB_appRatingDailog_ratingBar.rating = 1F
                        val tV_appRatingDailog_title: TextView =
                            appRatingDailog.findViewById(R.id.rating_dialog_title)
                        val tV_appRatingDailog_subtitle: TextView =
                            appRatingDailog.findViewById(R.id.rating_dialog_subtitle)
                        val btn_appRatingDailog_skip: Button =
                            appRatingDailog.findViewById(R.id.rating_skip)
                        val btn_appRatingDailog_submit: Button =
                            appRatingDailog.findViewById(R.id.rating_submit)
                        val text_description = appRatingDailog.findViewById(
                            R.id.rating_description_txt
                        ) as TextView
                        text_description.setVisibility(View.VISIBLE)
                        rB_appRatingDailog_ratingBar.setOnRatingBarChangeListener { rB_appRatingDailog_ratingBar, rating, fromUser ->
                            if (rating == 1f) {
                                text_description.text = "Bad"
                            } else if (rating == 2f) {
                                text_description.text = "Average"
                            } else if (rating == 3f) {
                                text_description.text = "Good"
                            } else if (rating == 4f) {
                                text_description.text = "Very Good"
                            } else if (rating == 5f) {
                                text_description.text = "Excellent"
                            }
                        }
                        tV_appRatingDailog_title.text = "Rate your last conversation with Astrologer"
                        tV_appRatingDailog_subtitle.text =
                            "Your feedback is important to us. Please rate your last conversation with Astrologer."
                        tI_appRatingDailog_feedback.visibility = View.GONE

                        btn_appRatingDailog_submit.setOnClickListener {
                            // The rating is truncated for the checks but sent in full. For
                            // example, 4.5 submits "4.5" and, since 4 is below 5, does not open
                            // the store; only a rating of 5 or more reaches
                            // openPlayStoreForReview. A rating below 1 shows the toast and keeps
                            // the dialog open.
                            val rating = rB_appRatingDailog_ratingBar.rating.toInt()

                            if (rating > 0) {
                                appReviewDialog?.dismiss()
                                homeViewModel.submitAppRating(rB_appRatingDailog_ratingBar.rating.toString())
                                if (rating >= 5) {
                                    openPlayStoreForReview()
                                }
                            } else {
                                Toast.makeText(
                                    requireContext(),
                                    "please select rating",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        btn_appRatingDailog_skip.setOnClickListener {
                            // Skipping still reports a rating of "0" before closing the dialog.
                            homeViewModel.submitAppRating("0")
                            appReviewDialog?.dismiss()
                        }
                        appRatingDailog.show()

                    }
                }


            }
        }
        /**
         * RATING SUBMIT OBSERVER
         */
        homeViewModel.addRatingApiStatus.observe(viewLifecycleOwner) { rating ->
            rating?.let {
                // Any status other than 1 is reported as a failed submission; null emissions are
                // ignored.
                if (it != 1) {
                    Toast.makeText(requireContext(), "Rating not submitted", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

        return root
    }

    /**
     * Opens the app's store listing, first in the Play Store app by targeting com.android.vending.
     * If no activity handles that intent, it falls back to the web listing through any ACTION_VIEW
     * handler.
     */
    private fun openPlayStoreForReview() {
        val appPackageName = "com.dordarex.castro"
        val marketUri = Uri.parse("market://details?id=$appPackageName")
        val webUri =
            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")

        try {
            // Attempt to open the Play Store app
            val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
            marketIntent.setPackage("com.android.vending")
            startActivity(marketIntent)
        } catch (e: ActivityNotFoundException) {
            // If the Play Store app is not installed, open the Play Store website
            val webIntent = Intent(Intent.ACTION_VIEW, webUri)
            startActivity(webIntent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observers show these dialogs again for the next view while the state still asks.
        appReviewDialog?.dismiss()
        rechargeDialog?.dismiss()
        // Releases the view hierarchy; binding throws from here until the next onCreateView.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Every resume refetches banners, testimonials, categories, astrologers, and top and
        // previous consultants, so returning from another screen refreshes all sections. When
        // offline, only a toast is shown and nothing is requested.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {

            homeViewModel.getBanners()

            homeViewModel.getTestimonial()

            homeViewModel.getCategories()

            homeViewModel.getAtrologers(5)
            homeViewModel.getTopCosultanats(1)
            homeViewModel.getPreCosultanats()
        } else {

            Toast.makeText(requireContext(), "No internet connection.", Toast.LENGTH_SHORT).show()
        }
    }
}
