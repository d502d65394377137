/*
 * Shows one consultant's profile, prices, online state and paged ratings, and lets a logged-in
 * user start a chat or a call or ask to be notified when the consultant comes online. onCreate
 * fills the views from the launching intent's extras, then attaches observers to
 * AstrologersListViewModel LiveData and requests the details and the first page of comments; each
 * later response rewrites the views. The call and chat buttons both send
 * getAstroAvailabilityForData, and the shared type field tells the availability observer which
 * path to take. onResume refreshes the user profile, and that observer writes the profile into
 * UserInfo and then reloads the details, so the price branch sees the current isfreeused flag. The
 * prices chosen while drawing the details are kept in fields and used later by the
 * insufficient-balance message.
 */
package com.dordarex.castro.astrologers.ui.astrologerslist

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.dordarex.castro.R
import com.dordarex.castro.astrologers.data.CommentsDataX
import com.dordarex.castro.astrologers.data.ConsultantsDetail
import com.dordarex.castro.chatintake.ChatIntakeActivity
import com.dordarex.castro.databinding.ActivityAstrologerDetailsBinding
import com.dordarex.castro.login.LoginActivity
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.utils.StringUtils
import com.dordarex.castro.wallet.WalletActivity
import com.facebook.appevents.AppEventsLogger
import com.squareup.picasso.Picasso

import java.util.ArrayList

import libs.mjn.prettydialog.PrettyDialog

import com.dordarex.castro.utils.NetworkUtils

class AstrologerDetailsActivity : AppCompatActivity() {
    lateinit var bindings: ActivityAstrologerDetailsBinding
    /**
     * Set by the button that was tapped just before the availability request, and read only when
     * the response arrives. If both buttons are tapped before a response comes back, the button
     * tapped last decides between the chat path and the call path for every response.
     */
    var type = 1 //1 ->Call, 0-> Chat
    private var consultantsDetail: ConsultantsDetail?=null
    /**
     * Page size sent with every comment request. A page of exactly this many ratings is taken to
     * mean more may follow, so the load-more button is shown.
     */
    private var itemsLimit = 30
    var consultantId = 1
    lateinit var listViewModel: AstrologersListViewModel
    lateinit var adapter: CommentsListRecyclerViewAdapter
    /**
     * Assigned from the page 0 response. Later pages are appended to its ratings list, which is
     * the same list the adapter holds, so notifyDataSetChanged is enough to show them.
     */
    lateinit var commentsdata:CommentsDataX
    lateinit var layoutManager: LinearLayoutManager
    /**
     * isLoading and isLastPage together gate the load-more click. The comments observer clears
     * isLoading, and it sets isLastPage when a page comes back empty.
     */
    var isLoading  = false
    var isLastPage = false
    /**
     * Zero-based page index. It is sent with each comment request and incremented once per
     * accepted load-more click.
     */
    private var pageNumber = 0
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private val NOTIFICATION_PERMISSION_REQUEST_CODE = 100



    /**
     * Per-mode prices chosen by the details observer. Each is 1.0 under the free offer, the
     * discount price when that price is positive, and the list price otherwise. Both stay 0.0
     * until details arrive, which makes the insufficient-balance amounts 0.0 until then.
     */
    var panditCallPrice = 0.0
    var panditChatPrice = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         bindings = ActivityAstrologerDetailsBinding.inflate(layoutInflater)
         setContentView(bindings.root)
        // The details block and the notify button stay hidden until a details response has decided
        // whether they apply.
        bindings.astDetailLl.visibility = View.GONE
        bindings.astNotifyMeButton.visibility = View.GONE

        // Falls back to id 1 when the intent has no "id" extra. Every request on this screen uses
        // this value.
        consultantId = intent.getIntExtra("id",1)

        // AstroViewModelFactory builds the view model, and ViewModelProvider keeps the same
        // instance across configuration changes for this activity.
        listViewModel = ViewModelProvider(this, AstroViewModelFactory()).get(AstrologersListViewModel::class.java)
        // The manager set here is replaced two lines below. The one kept in the layoutManager
        // field is the one left attached to the comments list.
        bindings.astroComment.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        layoutManager = LinearLayoutManager(this)
        bindings.astroComment.layoutManager = layoutManager
        val toolbar = bindings.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
       // Uses the values passed in by the opening screen so the header has content before any
       // network reply. The details response later overwrites the name, email, services,
       // languages, rating count and photo.
       if (intent.extras!=null){
           bindings.tvAstNameD.text = intent.getStringExtra("name")
           bindings.tvAstEmailD.text = intent.getStringExtra("email")
           bindings.tvAstServicesD.text = intent.getStringExtra("cat")
           bindings.tvAstLang.text = intent.getStringExtra("lang")
           val rating = intent.getStringExtra("rating")
           val image = intent.getStringExtra("image")
           // The image extra is a path appended to StringUtils().imageBaseUrl. avatar_1 is shown
           // while the image loads and again if loading fails.
           if(!image.isNullOrEmpty()) {
               Picasso.get()
                   .load(StringUtils().imageBaseUrl+image)
                   .placeholder(R.drawable.avatar_1)
                   .fit()
                   .error(R.drawable.avatar_1)
                   .into(bindings.dAstrologerImage)
            }

           // Shows the rating extra with a suffix, for example "12" becomes "12 Ratings".
           // count_rating from the details response later replaces it.
           rating?.let {
               bindings.tvAstTotalStar.text = it+" Ratings"
           }
        }
        // The chat path needs a network connection and a logged-in user. The answer comes back
        // through astroAvailabilityResponse, where type 0 selects chat.
        bindings.astChatButton.setOnClickListener {
            if(NetworkUtils.isNetworkAvailable(this)){
                if(UserInfo.isLogin == 1) {
                    type = 0
                    listViewModel.getAstroAvailabilityForData(consultantId)
                }
                else{
                    // After login the user returns here, and onResume reloads the profile and then
                    // the details.
                    Toast.makeText(this, "Kindly login first", Toast.LENGTH_SHORT).show();
                    this.startActivity(Intent(this, LoginActivity::class.java))
                }
            }
            else
                Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT).show();
        }

        // The call path mirrors the chat path, except that type 1 sends the availability answer
        // down the call branch.
        bindings.astCallButton.setOnClickListener {
            if(NetworkUtils.isNetworkAvailable(this)) {
                if (UserInfo.isLogin == 1) {
                    type = 1
                    listViewModel.getAstroAvailabilityForData(consultantId)
                } else {
                    Toast.makeText(this, "Kindly login first", Toast.LENGTH_SHORT).show();
                    this.startActivity(Intent(this, LoginActivity::class.java))
                }
            }
            else
                Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT).show();
        }



        // A null value is treated the same as false, so the spinner is hidden.
        listViewModel.loading.observe(this, Observer{
            if(it == true){
                bindings.mainProgress.visibility = View.VISIBLE
            }
            else{
                bindings.mainProgress.visibility = View.GONE
            }
        })

        // While a call request is in progress, its spinner takes the place of the call button, so
        // the button can't be tapped again until the flag turns false.
        listViewModel.callInProgress.observe(this, Observer{
            if(it == true){
                bindings.callProgress.visibility = View.VISIBLE
                bindings.astCallButton.visibility  =View.GONE
            }
            else{
                bindings.callProgress.visibility = View.GONE
                bindings.astCallButton.visibility  =View.VISIBLE
            }
        })

        // Messages on this stream are shown with the "Call Initiated!" title and the green success
        // icon. Null and empty strings are ignored.
        listViewModel.callErrorMessage.observe(this,Observer{
            if(it!=null && it.isNotEmpty()){
                val pDialog = PrettyDialog(this)
                pDialog.setTitle("Call Initiated!")
                pDialog.setMessage(it)
                pDialog.setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_success)
                pDialog.setIconTint(libs.mjn.prettydialog.R.color.pdlg_color_green)
                pDialog.addButton(
                    "OK",  // button text
                    libs.mjn.prettydialog.R.color.pdlg_color_white,  // button text color
                    libs.mjn.prettydialog.R.color.pdlg_color_green,  // button background color
                ) { // click listener
                    pDialog.dismiss()
                }
                pDialog.show()
            }
        })

        // Only the first entry of data.result is drawn, and the whole layout depends on it. The
        // category and language blocks below also read the categories and languageData lookup
        // lists that come in the same response.
        listViewModel.consultantsDetail.observe(this, Observer {
            consultantsDetail = it
            if(it?.data?.result!!.isNotEmpty()) {
                bindings.astDetailLl.visibility = View.VISIBLE
                val callStatus:Boolean
                val chatStatus:Boolean
                // Mode availability is a case-insensitive substring test on online_status. For
                // example, "Call,Chat" gives both flags true, "chat" gives only chatStatus, and
                // "offline" or a null status gives both false.
                if(it.data.result.get(0).online_status!=null){
                    val status = it.data.result.get(0).online_status!!
                    callStatus = status.lowercase().contains("call")
                    chatStatus = status.lowercase().contains("chat")
                }
                else{
                    callStatus = false
                    chatStatus = false
                }

                bindings.tvAstNameD.text = it.data.result.get(0).name
                bindings.tvAstEmailD.text = it.data.result.get(0).email
                it.data.result.get(0).about_you?.let {
                    bindings.astAbout.text = it.toString()
                }
                // Uses the R.string.exp template when the string form of experience_year is
                // non-empty. Otherwise it shows the literal text "Exp: 0 years".
                bindings.tvAstTotalPost.text =  if(it.data.result.get(0).experience_year !=null && it.data.result.get(0).experience_year.toString().length>0)getString(R.string.exp,(it.data.result.get(0).experience_year)) else "Exp: 0 years"

                // Free-offer branch, used when the user has not used the free session and the
                // consultant allows it. Both list prices are shown struck through, and 1.0 is
                // shown and stored for both modes. This branch is checked before any discount.
                if (!UserInfo.isfreeused && it.data.result.get(0).freecallchatallow == 1){
                    bindings.tvCallCrossCharges.visibility = View.VISIBLE
                    bindings.tvChatCrossCharges.visibility = View.VISIBLE

                    bindings.tvCallCrossCharges.paintFlags =
                        bindings.tvCallCrossCharges.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
                    bindings.tvChatCrossCharges.paintFlags =
                        bindings.tvCallCrossCharges.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG

                    bindings.tvCallCrossCharges.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).callprice.toString()))
                    bindings.tvChatCrossCharges.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).chatprice.toString()))

                    bindings.tvAstCallCharges.text = getString(R.string.rupee, StringUtils().formatMonetaryValue("1.0"))
                    bindings.tvAstChatCharges.text = getString(R.string.rupee, StringUtils().formatMonetaryValue("1.0"))

                    bindings.tvCallWithName.text = getString(R.string.rupee, StringUtils().formatMonetaryValue("1.0"))
                    bindings.tvChatWithName.text = getString(R.string.rupee, StringUtils().formatMonetaryValue("1.0"))

                    panditChatPrice = 1.0
                    panditCallPrice = 1.0
                }
                else if (it.data.result.get(0).discount_call_price <=0 && it.data.result.get(0).discount_chat_price <=0){
                    bindings.tvCallCrossCharges.visibility = View.GONE
                    bindings.tvChatCrossCharges.visibility = View.GONE

                    bindings.tvAstCallCharges.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).callprice.toString()))
                    bindings.tvAstChatCharges.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).chatprice.toString()))

                    bindings.tvCallWithName.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).callprice.toString()))
                    bindings.tvChatWithName.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).chatprice.toString()))

                    panditChatPrice = it.data.result.get(0).chatprice.toString().toDouble()
                    panditCallPrice = it.data.result.get(0).callprice.toString().toDouble()

                }
                else{
                    // At least one discount is positive here, and call and chat are decided
                    // separately. For example, discount_call_price 20 with discount_chat_price 0
                    // shows the call list price struck through next to 20, while chat shows only
                    // its list price.
                    if(it.data.result.get(0).discount_call_price>0){
                        bindings.tvCallCrossCharges.visibility = View.VISIBLE

                        bindings.tvCallCrossCharges.paintFlags =
                            bindings.tvCallCrossCharges.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG

                        bindings.tvCallCrossCharges.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).callprice.toString()))
                        bindings.tvAstCallCharges.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).discount_call_price.toString()))

                        bindings.tvCallWithName.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).discount_call_price.toString()))

                        panditCallPrice = it.data.result.get(0).discount_call_price
                    }
                    else{
                        bindings.tvCallCrossCharges.visibility = View.GONE

                        bindings.tvAstCallCharges.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).callprice.toString()))
                        bindings.tvCallWithName.text = getString(R.string.rupee, StringUtils().formatMonetaryValue( it.data.result.get(0).callprice.toString()))

                        panditCallPrice = it.data.result.get(0).callprice.toString().toDouble()

                    }
                    if(it.data.result.get(0).discount_chat_price>0){
                        bindings.tvChatCrossCharges.visibility = View.VISIBLE

                        bindings.tvChatCrossCharges.paintFlags =
                            bindings.tvCallCrossCharges.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG


                        bindings.tvChatCrossCharges.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).chatprice.toString()))
                        bindings.tvAstChatCharges.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).discount_chat_price.toString()))

                        bindings.tvChatWithName.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).discount_chat_price.toString()))

                        panditChatPrice = it.data.result.get(0).discount_chat_price
                    }
                    else{
                        bindings.tvChatCrossCharges.visibility = View.GONE

                        bindings.tvAstChatCharges.text = getString(R.string.rupee, StringUtils().formatMonetaryValue(it.data.result.get(0).chatprice.toString()))

                        bindings.tvChatWithName.text = getString(R.string.rupee, StringUtils().formatMonetaryValue( it.data.result.get(0).chatprice.toString()))

                        panditChatPrice = it.data.result.get(0).chatprice.toString().toDouble()
                    }
                }

                // count_rating replaces the rating extra that was shown from the intent.
                bindings.tvAstTotalStar.text = it.data.result.get(0).count_rating.toString()+" Ratings"

                // Reloads the photo from the response. Unlike the intent image, this load has no
                // fit(), so the image is not resized to the view's bounds first.
                it.data.result.get(0).photo?.let { photo ->
                    if(photo.toString().length>0){
                        Picasso.get()
                            .load(StringUtils().imageBaseUrl+it.data.result.get(0).photo)
                            .placeholder(R.drawable.avatar_1)
                            .error(R.drawable.avatar_1)
                            .into(bindings.dAstrologerImage)
                    }
                }
                // The status dot shows online if either mode is available. The notify button
                // appears only when both call and chat are unavailable.
                if(callStatus || chatStatus){
                    bindings.onlineOfflineStatus.background = getDrawable(R.drawable.online_rounded)
                    bindings.astNotifyMeButton.visibility = View.GONE
                }
                else{
                    bindings.onlineOfflineStatus.background = getDrawable(R.drawable.offline_rounded)
                    bindings.astNotifyMeButton.visibility = View.VISIBLE
                }
                // The consultant counts as busy when their id is in either of the response's
                // callresult or chatresult lists. The busy drawable then overrides the dot set
                // just above, and both buttons get the busy style. isEnabled is only assigned in
                // the else branch, so in this case the buttons keep whatever enabled state they
                // last had.
                if (it.data.callresult.contains(it.data.result.get(0).id) || it.data.chatresult.contains(it.data.result.get(0).id)) {
                    bindings.onlineOfflineStatus.background = getDrawable(R.drawable.busy_rounded)

                    bindings.astCallButton.background = getDrawable(R.drawable.button_busy_rounded)

                    bindings.tvCallWithName.setTextColor(resources.getColor(R.color.debit_color))

                    bindings.tvCallWith.setTextColor(resources.getColor(R.color.debit_color))
                    bindings.tvCallWith.setText("Call")

                    bindings.astChatButton.background = getDrawable(R.drawable.button_busy_rounded)

                    bindings.tvChatWithName.setTextColor(resources.getColor(R.color.debit_color))

                    bindings.tvChatWith.setTextColor(resources.getColor(R.color.debit_color))
                    bindings.tvChatWith.setText("Chat")
                }
                else {
                    // Each button is styled on its own: online gets credit_color with "Start
                    // Call"; busy gets debit_color, where busy means the id is in the
                    // comma-separated "callresult" intent extra or in the response list; anything
                    // else gets grey. When callStatus is false, this branch reads the "callresult"
                    // extra with !!, so the launching intent must carry it.
                    if(callStatus){
                        bindings.astCallButton.background = getDrawable(R.drawable.button_online_rounded)

                        bindings.tvCallWithName.setTextColor(resources.getColor(R.color.credit_color))

                        bindings.tvCallWith.setTextColor(resources.getColor(R.color.credit_color))
                        bindings.tvCallWith.setText("Start Call")

                    }
                    else if (intent.getStringExtra("callresult")!!.split(",").contains(it.data.result.get(0).id.toString())||it.data.callresult.contains(it.data.result.get(0).id)) {
                        bindings.astCallButton.background = getDrawable(R.drawable.button_busy_rounded)

                        bindings.tvCallWithName.setTextColor(resources.getColor(R.color.debit_color))

                        bindings.tvCallWith.setTextColor(resources.getColor(R.color.debit_color))
                        bindings.tvCallWith.setText("Call")
                    }
                    else{
                        bindings.astCallButton.background = getDrawable(R.drawable.button_offline_rounded)

                        bindings.tvCallWithName.setTextColor(
                            resources.getColor(
                                com.google.android.libraries.places.R.color.quantum_grey
                            )
                        )

                        bindings.tvCallWith.setTextColor(resources.getColor(com.google.android.libraries.places.R.color.quantum_grey))
                        bindings.tvCallWith.setText("Call")
                    }
                    // Each button is enabled exactly when its mode's status is true, so taps on
                    // busy or offline buttons never reach the click listeners.
                    bindings.astCallButton.isEnabled = callStatus
                    bindings.astChatButton.isEnabled = chatStatus
                    // Same three-way styling for chat. When chatStatus is false, the launching
                    // intent must carry a "chatresult" extra, because it is read with !!.
                    if(chatStatus){
                        bindings.astChatButton.background = getDrawable(R.drawable.button_online_rounded)

                        bindings.tvChatWithName.setTextColor(resources.getColor(R.color.credit_color))

                        bindings.tvChatWith.setTextColor(resources.getColor(R.color.credit_color))
                        bindings.tvChatWith.setText("Start Chat")

                    }
                    else if(intent.getStringExtra("chatresult")!!.split(",").contains(it.data.result.get(0).id.toString())||it.data.chatresult.contains(it.data.result.get(0).id)) {
                        bindings.astChatButton.background = getDrawable(R.drawable.button_busy_rounded)

                        bindings.tvChatWithName.setTextColor(resources.getColor(R.color.debit_color))

                        bindings.tvChatWith.setTextColor(resources.getColor(R.color.debit_color))
                        bindings.tvChatWith.setText("Chat")
                    }

                    else{
                    bindings.astChatButton.background = getDrawable(R.drawable.button_offline_rounded)

                    bindings.tvChatWithName.setTextColor(
                        resources.getColor(
                            com.google.android.libraries.places.R.color.quantum_grey
                        )
                    )

                    bindings.tvChatWith.setTextColor(resources.getColor(com.google.android.libraries.places.R.color.quantum_grey))
                    bindings.tvChatWith.setText("Chat")
                    }
                }

            }
                else{
                        // An empty result hides the whole details block. The category and language
                        // blocks below are also skipped, because they require a non-empty result.
                        bindings.astDetailLl.visibility = View.GONE
                }

            // Maps the comma-separated ids in is_experience to names by comparing them as strings
            // with category ids. Unmatched ids and null names are dropped, and distinct removes
            // repeated ids. For example, "3,5,3" where only 3 exists in the list gives a single
            // name.
            if(it.data.categories.isNotEmpty() && it.data.result.isNotEmpty()) {
                val subCat: ArrayList<String> = ArrayList()
                val mainCat: ArrayList<String> = ArrayList()
                val mainCategories =
                    it.data.result.get(0).is_experience.split(",").distinct()

                if (mainCategories.isNotEmpty()) {
                    for (category in mainCategories) {
                        val categoryInfo =
                            it.data.categories.firstOrNull({ categorySingle ->
                                categorySingle.id.toString() == category
                            })
                        if (categoryInfo != null) {
                            val catName = categoryInfo.name
                            if (catName != null) {
                                mainCat.add(catName)
                            }
                        }
                    }
                }

                // Subcategory ids are resolved against the same categories list, using the same
                // string comparison and the same rules for dropped entries.
                if (it.data.result.get(0).subcategory != null) {
                    val subCategories = it.data.result.get(0).subcategory
                        .split(",").distinct()
                    if (subCategories.isNotEmpty()) {
                        for (category in subCategories) {
                            val categoryInfo =
                                it.data.categories.firstOrNull({ categorySingle ->
                                    categorySingle.id.toString() == category
                                })
                            if (categoryInfo != null) {
                                val catName = categoryInfo.name
                                if (catName != null) {
                                    subCat.add(catName)
                                }
                            }
                        }
                    }
                }
                val newMainCat = mainCat.joinToString(",");
                val newSubCat = subCat.joinToString(",");
                // Example: main names "A,B" and sub name "C" give "A,B,C", and with no sub name
                // "A,B". When no main category id matches, the text is emptied even if
                // subcategories matched.
                bindings.tvAstServicesD.text = (if (newMainCat.length == 0) "" else "${newMainCat}${if (newSubCat.isEmpty()) "" else ",${newSubCat}"}")
            }
            // Resolves the comma-separated language ids against languageData in the same way. If
            // no id matches, the text becomes empty and the intent's "lang" value is replaced by
            // nothing.
            if(it.data.languageData.isNotEmpty() && it.data.result.isNotEmpty()){
                val languages:ArrayList<String> = ArrayList()
                if(it.data.result.get(0).language!=null) {
                    val langIds = it.data.result.get(0).language
                        .split(",").distinct()
                    if (langIds.isNotEmpty()) {
                        for (lang in langIds) {
                            val languageInfo =
                                it.data.languageData.firstOrNull({ l ->
                                    l.id.toString() == lang
                                })
                            if (languageInfo != null) {
                                val langName = languageInfo.name
                                if (langName != null) {
                                    languages.add(langName)
                                }
                            }
                        }
                    }
                }
                bindings.tvAstLang.text = languages.joinToString(",")
            }
        })

        // Clearing isLoading first lets the next load-more click through. For example, 30 ratings
        // (equal to itemsLimit) keep the button visible, while 12 hide it.
        listViewModel.astroCommentsData.observe(this,Observer{
            isLoading = false
            if(it.data.ratings.isNotEmpty()){
                if (it.data.ratings.size == itemsLimit) {
                    bindings.loadMoreButton.visibility = View.VISIBLE
                } else {
                    bindings.loadMoreButton.visibility = View.GONE
                }
                // Page 0 creates a new adapter over the response's list. Later pages append to
                // that same list, so they depend on page 0 having arrived first.
                if (pageNumber == 0){
                    commentsdata = it.data
                    adapter = CommentsListRecyclerViewAdapter(commentsdata.ratings)
                    bindings.astroComment.adapter = adapter
                    bindings.commentsLoadMoreProgress.visibility = View.GONE
                }
                else {
                    commentsdata.ratings.addAll(it.data.ratings)
                    adapter.notifyDataSetChanged()
                    bindings.commentsLoadMoreProgress.visibility = View.GONE
                }

            }
            else {
                // An empty page stops paging for the rest of this activity's life, because
                // isLastPage is never reset.
                isLastPage = true
                bindings.commentsLoadMoreProgress.visibility = View.GONE
                bindings.loadMoreButton.visibility = View.GONE

            }
        })

        // Copies the profile into UserInfo, overwriting a field only when the new value is
        // non-empty. Without firstname and lastname, the name is split on spaces, so "A B C" gives
        // first name "A" and last name "B".
        listViewModel.userProfileData.observe(this, Observer {
            if (it?.data != null) {
                if (it.data.firstname != null && it.data.firstname.length > 0) {
                    UserInfo.name = it.data.firstname
                } else if (it.data.name != null && it.data.name.length > 0 && !it.data.name.split(" ").isNullOrEmpty()) {
                    UserInfo.name = it.data.name.split(" ").get(0)
                }

                if (it.data.lastname != null && it.data.lastname.length > 0) {
                    UserInfo.lastName = it.data.lastname
                } else if (it.data.name != null && it.data.name.length > 0 && it.data.name.split(" ").size > 1) {
                    UserInfo.lastName = it.data.name.split(" ").get(1)
                }
                if (it.data.dob != null && it.data.dob.length > 0) {
                    UserInfo.dob = it.data.dob
                }
                if (it.data.tobirth != null && it.data.tobirth.length > 0) {
                    UserInfo.tob = it.data.tobirth
                }
                if (it.data.current_place != null && it.data.current_place.length > 0) {
                    UserInfo.cCity = it.data.current_place
                }
                if (it.data.current_zip != null && it.data.current_zip.length > 0) {
                    UserInfo.cPincode = it.data.current_zip
                }
                if (it.data.birth_place != null && it.data.birth_place.length > 0) {
                    UserInfo.pCity = it.data.birth_place
                }
                if (it.data.birth_zip != null && it.data.birth_zip.length > 0) {
                    UserInfo.pPincode = it.data.birth_zip
                }
                if (it.data.phone != null && it.data.phone.length > 0)
                    UserInfo.phone = it.data.phone.orEmpty()

                if (it.data.image != null && it.data.image.length > 0)
                    UserInfo.avatar = it.data.image.orEmpty()


                if (it.data.email != null && it.data.email.length > 0)
                    UserInfo.email = it.data.email.orEmpty()
                // These flags are overwritten on every response. firstLogin is true when
                // firstlogin equals 0, and isfreeused decides the free-offer price branch.
                UserInfo.smsVerified = it.data.smsstatus == 1
                UserInfo.emailVerified = it.data.emailstatus == 1
                UserInfo.firstLogin = it.data.firstlogin == 0
                UserInfo.isfreeused = it.data.isfreeused == 1
            }
            // Runs even when the profile data is null, so every profile response leads to a fresh
            // details request. At first start this gives a second details load after the one sent
            // from onCreate.
            listViewModel.getAstrologerDetails(consultantId)
        })

        // Initial loads: the details, plus comment page 0 of itemsLimit entries. Without a network
        // connection only a toast is shown, and onResume's profile fetch still runs.
        if(NetworkUtils.isNetworkAvailable(this)){
            listViewModel.getAstrologerDetails(consultantId)
            listViewModel.getAstrologerCommentDetails(consultantId,pageNumber,itemsLimit,true)
        }
        else
            Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT).show();

        // Hides the button and shows the spinner before requesting the next page, so a repeat tap
        // cannot send a second request.
        bindings.loadMoreButton.setOnClickListener {
            if (!isLoading && !isLastPage) {
                isLoading = true
                bindings.commentsLoadMoreProgress.visibility = View.VISIBLE
                bindings.loadMoreButton.visibility = View.GONE
                pageNumber++
                listViewModel.getAstrologerCommentDetails(consultantId,pageNumber,itemsLimit,false)
            }
        }



        // Handles the answer to either button. A null data field always shows the generic error,
        // whichever button was tapped.
        listViewModel.astroAvailabilityResponse.observe(this, Observer {
            if(it.data != null) {
                if (type == 0) {

                    if (it.data!!.availableForChat == true) {

                        if (it.data!!.creditAvailableForChat == true){

                            // Forwards the name, email and id from this activity's own intent,
                            // using the same fallback id 1. FLAG_ACTIVITY_SINGLE_TOP reuses an
                            // existing ChatIntakeActivity if it is already on top.
                            val intent = Intent(this, ChatIntakeActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            intent.putExtra("name", this.intent.getStringExtra("name"))
                            intent.putExtra("email", this.intent.getStringExtra("email"))
                            intent.putExtra("id", this.intent.getIntExtra("id", 1))
                            startActivity(intent)
                        }
                        else
                            insufficientBalancePopup(false)

                    } else {

                        showErrorPopUp("Oops!! Look like Consultant is busy or not available")

                    }
                } else {
                    if (it.data!!.availableForCall == true) {

                        if (it.data!!.creditAvailableForCall == true) {

                            // The call is placed through the view model using the intent's id. The
                            // "First Call" app event is logged right after the request is sent,
                            // whatever its outcome.
                            listViewModel.makeCall(intent.getIntExtra("id", 1).toString(), this)

                            if (it.data!!.isUserFirstTimeCall == true) {
                                AppEventsLogger.newLogger(this)
                                    .logEvent("First Call")
                            }
                        }
                        else
                            insufficientBalancePopup(true)

                    } else {

                        showErrorPopUp("Oops!! Look like Consultant is busy or not available")

                    }
                }
            }
            else{
                showErrorPopUp("Something went wrong to fetch the details")
            }
        })

        // Any error from the view model is shown in the red dialog, and the text is also printed
        // to standard output.
        listViewModel.errorMessage.observe(this, Observer {
            println("error")
            showErrorPopUp(it)
        })

        // On API 33 and above without permission, this only asks for it, so the user must tap
        // again after granting it to reach the confirmation dialog. Tapping "Yes" sends notifyMe
        // with the consultant id as a string.
        bindings.astNotifyMeButton.setOnClickListener {
            if (!checkNotificationPermission()) {
                Toast.makeText(this, "Please enable notification permission to get notified.", Toast.LENGTH_SHORT).show()
                requestNotificationPermission()
            }else{
                val pDialog = PrettyDialog(this)
                pDialog
                    .setTitle("Notify Me")
                    .setMessage("Are you sure you want to get notified when this astrologer is available?")
                    .setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_info)
                    .setIconTint(R.color.primaryColor)
                    .addButton(
                        "Yes",
                        libs.mjn.prettydialog.R.color.pdlg_color_white,
                        R.color.primaryColor
                    ) {
                        pDialog.dismiss()
                        listViewModel.notifyMe(consultantId.toString())
                    }
                    .addButton(
                        "No",
                        libs.mjn.prettydialog.R.color.pdlg_color_black,
                        libs.mjn.prettydialog.R.color.pdlg_color_gray
                    ) {
                        pDialog.dismiss()
                    }
                    .show()
            }
        }

        // Only status 1 counts as success, and it shows the server's message. A null response or
        // any other status shows the fixed error text.
        listViewModel.notifyMeResponse.observe(this, Observer {
            if (it != null && it.status == 1) {
                showSuccessPopUp(it.message)
            } else {
                showErrorPopUp("Something went wrong to send the notification. Please try again later.")
            }
        })
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so earlier versions
     * always report true.
     */
    private fun checkNotificationPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true // No need for permission for API < 33
        }
    }

    /**
     * Asks only on API 33 and above, and only while the permission is still missing. Otherwise the
     * call does nothing.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!checkNotificationPermission()) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                    NOTIFICATION_PERMISSION_REQUEST_CODE
                )
            }
        }
    }

    /**
     * The result is only printed. A grant does not continue the notify request automatically.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                println("Notification permission granted.")
            } else {
                // Permission denied
                println("Notification permission denied.")
            }
        }
    }

    /**
     * Not cancelable, so only the OK button closes it. A null message is passed straight to the
     * dialog.
     */
    private fun showSuccessPopUp(message: String?){
        val pDialog = PrettyDialog(this)
        pDialog.setMessage(message)
        pDialog.setCancelable(false)
        pDialog.setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_success)
        pDialog.setIconTint(libs.mjn.prettydialog.R.color.pdlg_color_green)
        pDialog.addButton(
            "OK",  // button text
            libs.mjn.prettydialog.R.color.pdlg_color_white,  // button text color
            libs.mjn.prettydialog.R.color.pdlg_color_green,  // button background color
        ) { // click listener
            pDialog.dismiss()
        }
        pDialog.show()
    }

    /**
     * Same layout as the success popup, but with the close icon and red colours. Used for both
     * view-model errors and local failures.
     */
    private fun showErrorPopUp(message: String?){
        val pDialog = PrettyDialog(this)
        pDialog.setMessage(message)
        pDialog.setCancelable(false)
        pDialog.setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_close)
        pDialog.setIconTint(libs.mjn.prettydialog.R.color.pdlg_color_red)
        pDialog.addButton(
            "OK",  // button text
            libs.mjn.prettydialog.R.color.pdlg_color_white,  // button text color
            libs.mjn.prettydialog.R.color.pdlg_color_red,  // button background color
        ) { // click listener
            pDialog.dismiss()
        }
        pDialog.show()
    }

    /**
     * Runs after onCreate and on each return to the screen, for example after login or a wallet
     * top-up. This keeps UserInfo, and through it the displayed prices, up to date.
     */
    override fun onResume() {
        super.onResume()
        listViewModel.getUserProfileInfo()
    }

    /**
     * The required amount is the stored mode price times 5, and the amount to add is that minus
     * the current balance. For example, panditCallPrice 10.0 and balance 20.0 give "You need 50.0"
     * and "Please add 30.0".
     */
    private fun insufficientBalancePopup(isForCall:Boolean){

        var message = ""
        // UserInfo.balance is stored as a string and is converted to a number here before the
        // subtraction.
        val balance = StringUtils().getDoubleFromString(UserInfo.balance)
        val callCharges = (panditCallPrice)*5
        val chatCharges = (panditChatPrice)*5

        if(isForCall){
            message = "You need "+getString(R.string.Rs)+" "+ StringUtils().formatMonetaryValue(callCharges.toString()) +" to start the call, But your current balance is "+getString(R.string.Rs)+" "+StringUtils().formatMonetaryValue(balance.toString())+". Please add "+getString(R.string.Rs)+" "+
                    StringUtils().formatMonetaryValue((callCharges-balance).toString())+" to your wallet."

        }
        else{
            message = "You need "+getString(R.string.Rs)+" "+ StringUtils().formatMonetaryValue(chatCharges.toString()) +" to start the chat, But your current balance is "+getString(R.string.Rs)+" "+StringUtils().formatMonetaryValue(balance.toString())+". Please add "+getString(R.string.Rs)+" "+
                    StringUtils().formatMonetaryValue((chatCharges-balance).toString())+" to your wallet."
        }

        val pDialog = PrettyDialog(this)
        pDialog.setTitle("Insufficient Balance")
        pDialog.setMessage(message)
        pDialog.setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_close)
        pDialog.setIconTint(libs.mjn.prettydialog.R.color.pdlg_color_red)
        pDialog.addButton(
            "Recharge Now",  // button text
            libs.mjn.prettydialog.R.color.pdlg_color_white,  // button text color
            libs.mjn.prettydialog.R.color.pdlg_color_red,  // button background color
        ) { // click listener
            pDialog.dismiss()
            // Opens the wallet only for logged-in users. Otherwise it shows the login_first
            // string.
            if(UserInfo.isLogin ==1) {
                this.startActivity(Intent(this, WalletActivity::class.java))
            }
            else{
                Toast.makeText(this, R.string.login_first, Toast.LENGTH_SHORT).show();
            }
        }
        pDialog.show()
    }

}
