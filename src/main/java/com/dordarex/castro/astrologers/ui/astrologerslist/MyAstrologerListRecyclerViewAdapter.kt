/*
 * Shows a paged list of experts in a RecyclerView, styles each row for call or chat mode, and
 * starts the details, login or availability flow on taps. All rows live in the shared
 * `values.result` list; `addAll`, `addItem` and the footer methods append to it and then notify
 * the adapter. `onBindViewHolder` turns the id lists on each item into names and writes them back
 * onto the item. The row click in `onCreateViewHolder` later reads those names into the details
 * Intent, so an item must be bound before its click can carry them. The busy lists
 * `values.callresult` and `values.chatresult` mark experts who show as busy.
 */
package com.dordarex.castro.astrologers.ui.astrologerslist

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.dordarex.castro.R
import com.dordarex.castro.astrologers.data.AstroListData
import com.dordarex.castro.astrologers.data.AstroMainData
import com.dordarex.castro.databinding.AstrolgerRowBinding
import com.dordarex.castro.databinding.LoadingRowBinding
import com.dordarex.castro.login.LoginActivity
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.utils.StringUtils
import com.squareup.picasso.Picasso

/**
 * `values` is shared and changed in place: it holds the rows plus the lookup lists for skills and
 * languages and the two busy-id lists. `type` 1 puts every row in call mode; any other value, null
 * included, gives chat mode. `context` may be null, but most styling in bind uses `context!!`.
 */
class MyAstrologerListRecyclerViewAdapter(
    private val values: AstroMainData,
    private val context: Context?,
    private val type: Int?,
    private val viewModel: AstrologersListViewModel?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private  var LOADING:Int=0
    private  var ITEM:Int=0
    /**
     * Set by `addLoadingFooter` and cleared by `removeLoadingFooter`; while true,
     * `getItemViewType` treats the last position as the footer.
     */
    private var isLoadingAdded = false

    /**
     * `viewType` picks the layout: the expert row gets a click handler that opens details, and the
     * footer gets the progress-only layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            ITEM -> {
                val mBinding: AstrolgerRowBinding =
                    AstrolgerRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // The click looks up the item by the position at click time, not the item bound at
                // creation, so a recycled holder opens whichever expert it shows now.
                holder =
                    ViewHolder(mBinding).listen { pos: Int, type: Int ->
                        val item = values.result[pos];
                        // NEW_TASK lets this start from a context that is not an Activity;
                        // REORDER_TO_FRONT brings a running details screen forward instead of
                        // stacking a new one.
                        val i = Intent(context, AstrologerDetailsActivity::class.java)
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        i.putExtra("email", item.email)
                        i.putExtra("name", item.name)
                        i.putExtra("id", item.id)
                        i.putExtra("status", item.status)
                        i.putExtra("rating", item.countRating)
                        i.putExtra("online_status", item.onlineStatus)

                        // Primary skills "Vedic" with subcategories "Tarot,Numerology" give
                        // "Vedic,Tarot,Numerology", and with none "Vedic". Empty primary skills
                        // give "" even when subcategories exist.
                        i.putExtra(
                            "cat",
                            if (item.primarySkillName != null && item.primarySkillName!!.isNotEmpty()) item.primarySkillName + (if (item.subcategoryName.isNullOrEmpty()) "" else "," + item.subcategoryName) else ""
                        )
                        i.putExtra("lang", item.languageName)
                        i.putExtra("image", item.image)
                        i.putExtra(
                            "type",
                            type
                        )
                        // Both busy lists go as one comma-joined string, so ids ["12","40"] become
                        // "12,40".
                        i.putExtra("callresult", values.callresult.joinToString(","))
                        i.putExtra("chatresult", values.chatresult.joinToString(","))
                        context?.startActivity(i)

                    }

            }
            LOADING ->{
                val mBinding: LoadingRowBinding =
                    LoadingRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = LoadingViewHolder(mBinding)
            }
        }
        // A `viewType` that matches neither case leaves `holder` null, and the `!!` then throws.
        return holder!!
    }

    /**
     * Each bind first turns the item's comma-separated ids into names, then styles the row, sets
     * prices and replaces the button's click handler.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = values.result[position];
        val languageCommaSeparated: ArrayList<String> = ArrayList();
        val skillCommaSeparated: ArrayList<String> = ArrayList();
        val subSkillCommaSeparated: ArrayList<String> = ArrayList();
        // `distinct` drops repeated ids, so "3,5,3" becomes ["3","5"] and each name appears once.
        val primarySKillSep = item.primarySkill?.split(",")?.distinct()
        val subCatSep = item.subcategory?.split(",")?.distinct()
        val langSep = item.language?.split(",")?.distinct()

        // Primary skills are looked up in `allSubCategories`, the same list as subcategories. An
        // id with no match is skipped, so ids "3,9", where only 3 is known, give one name.
        if (primarySKillSep != null && primarySKillSep.size > 0) {
            for (skill in primarySKillSep) {
                val f =
                    values.allSubCategories.firstOrNull { t -> t.id.toString() == skill }
                f?.name?.let { skillCommaSeparated.add(it) }
            }
        }

        // Language ids resolve against `languageData` in the same way; unknown ids are dropped.
        if (langSep != null && langSep.isNotEmpty()) {
            for (skill in langSep) {
                val f = values.languageData.firstOrNull { t -> t.id.toString() == skill }
                f?.name?.let { languageCommaSeparated.add(it) }
            }
        }
        // Null id strings leave their lists empty, so the joined names below become "".
        if (subCatSep != null && subCatSep.isNotEmpty()) {
            for (skill in subCatSep) {
                val f = values.allSubCategories.firstOrNull { t -> t.id.toString() == skill }
                f?.name?.let { subSkillCommaSeparated.add(it) }
            }
        }
        // The names are stored on the item itself, which is where the details click and
        // `tvAstServices` read them; they are rebuilt on every bind.
        item.primarySkillName = skillCommaSeparated.joinToString(",")
        item.subcategoryName = subSkillCommaSeparated.joinToString(",")
        item.languageName = languageCommaSeparated.joinToString(",")

        // Views are read only in the ITEM branch; the LOADING branch just shows a progress view.
        when(getItemViewType(position)){
            ITEM ->{
                (holder as ViewHolder).apply {
                    // A footer row added by `addLoadingFooter` has null id and name, so the card
                    // is hidden and the in-row progress shows instead.
                    if (item.id == null && item.name == null) {
                        mainCard.visibility = View.GONE;
                        loadMoreProgress.visibility = View.VISIBLE;
                    } else {
                        mainCard.visibility = View.VISIBLE;
                        loadMoreProgress.visibility = View.GONE;
                    }
                    tvAstName.text = item.name
                    tvAstEmail.text = item.languageName
                    tvChatWith.text = item.name
                    // A missing or empty experience year shows as "0" through the same format
                    // string.
                    val exp = item.experienceYear
                    if (context != null && exp != null && exp.isNotEmpty()) {
                        astExp.text =
                            context?.getString(R.string.exp, item.experienceYear)
                    } else {
                        astExp.text = context?.getString(R.string.exp, "0")
                    }
                    if (item.subcategoryName != null) {
                        tvAstServices.text =
                            if (item.primarySkillName != null && item.primarySkillName!!.isNotEmpty()) item.primarySkillName + (if (item.subcategoryName.isNullOrEmpty()) "" else "," + item.subcategoryName) else ""
                    }
                    // When these fields are null, the views are cleared, so a recycled holder
                    // shows nothing of an earlier item.
                    if (item.avgRating != null) {
                        ratingBar.rating = item.avgRating!!.toFloat()
                    } else ratingBar.rating = 0f
                    if (item.countRating != null) {
                        ratingCount.text = item.countRating + " Total"
                    } else ratingCount.text = ""
                    // Availability comes from a case-insensitive substring test: "Call,Chat"
                    // enables both, "chat" only chat, and null or "offline" neither.
                    var status = ""
                    if (item.onlineStatus != null) {
                        status = item.onlineStatus!!.lowercase()
                    }
                    var isAvailableForCall = false;
                    var isAvailableForChat = false;
                    // Both flags are captured by the click handler set further down, so they must
                    // be worked out before that handler is made.
                    if (status.contains("call")) {
                        isAvailableForCall = true;
                    }
                    if (status.contains("chat")) {
                        isAvailableForChat = true;
                    }
                    Picasso.get().load(StringUtils().imageBaseUrl + item.image)
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo).into(astImage)
                    // Call mode styles the button from the call flag and prices from the call
                    // discount; the else branch does the same for chat.
                    if (type != null && type == 1) {
                        tvChatWithTitle.text = "Call With"
                        if (isAvailableForCall) {
                            llChatOrCallWith.background =
                                context!!.getDrawable(R.drawable.button_online_rounded);
                            onlineOfflineStatus.setBackgroundDrawable(
                                context!!.getDrawable(R.drawable.online_rounded)
                            );
                            tvChatWith.setTextColor(
                                context!!.getResources().getColor(R.color.credit_color)
                            );
                            tvChatWithTitle.setTextColor(
                                context!!.getResources().getColor(R.color.credit_color)
                            );
                            llChatOrCallWith.isEnabled = true;
                        } else {
                            llChatOrCallWith.background =
                                context!!.getDrawable(R.drawable.button_offline_rounded);
                            onlineOfflineStatus.setBackgroundDrawable(
                                context!!.getDrawable(R.drawable.offline_rounded)
                            );
                            tvChatWith.setTextColor(
                                context!!.getResources().getColor(com.google.android.libraries.places.R.color.quantum_grey)
                            );
                            tvChatWithTitle.setTextColor(
                                context!!.getResources().getColor(com.google.android.libraries.places.R.color.quantum_grey)
                            );
                            llChatOrCallWith.isEnabled = false;
                        }
                        // Runs after the online/offline styling so busy wins: an expert in either
                        // busy list gets busy drawables and a disabled button even when available.
                        // The id is compared as a string, so a null id becomes "null".
                        if (values.callresult.contains(item.id.toString()) || values.chatresult.contains(
                                item.id.toString()
                            )
                        ) {
                            llChatOrCallWith.background =
                                context!!.getDrawable(R.drawable.button_busy_rounded);
                            onlineOfflineStatus.setBackgroundDrawable(
                                context!!.getDrawable(R.drawable.busy_rounded)
                            );
                            tvChatWith.setTextColor(
                                context!!.getResources().getColor(R.color.debit_color)
                            );
                            tvChatWithTitle.setTextColor(
                                context!!.getResources().getColor(R.color.debit_color)
                            );
                            llChatOrCallWith.isEnabled = false;
                        }
                        // The free offer comes first: when the user has not used it and the expert
                        // allows it, the list price is struck through and 1.0 is shown. Otherwise
                        // a call discount above zero shows the discount price, and with no
                        // discount only the list price shows.
                        if (!UserInfo.isfreeused && item.freecallchatallow == 1) {
                            astCrossCharges.visibility = View.VISIBLE;
                            astCrossCharges.setPaintFlags(
                                astCrossCharges.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
                            );
                            astCrossCharges.text =
                                context?.getString(
                                    R.string.rupee,
                                    StringUtils()
                                        .formatMonetaryValue(item.price.toString())
                                )
                            astChargers.text =
                                context?.getString(
                                    R.string.rupee,
                                    StringUtils()
                                        .formatMonetaryValue(1.0.toString())
                                )
                        } else if (item.discountCallPrice > 0) {
                            astCrossCharges.visibility = View.VISIBLE;
                            astCrossCharges.setPaintFlags(
                                astCrossCharges.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
                            );
                            astCrossCharges.text =
                                context?.getString(
                                    R.string.rupee,
                                    StringUtils().formatMonetaryValue(item.price.toString())
                                )
                            astChargers.text =
                                context?.getString(
                                    R.string.rupee,
                                    StringUtils().formatMonetaryValue(
                                        item.discountCallPrice.toString()
                                    )
                                )
                        } else {
                            // Hiding the struck-through view is what clears an earlier row's offer
                            // on a recycled holder; the strike flag itself is only ever added.
                            astCrossCharges.visibility = View.GONE;
                            astChargers.text =
                                context?.getString(
                                    R.string.rupee,
                                    StringUtils()
                                        .formatMonetaryValue(item.price.toString())
                                )
                        }
                    } else {
                        // Chat mode repeats the call-mode steps with the chat flag and
                        // `discountChatPrice`.
                        tvChatWithTitle.text = "Chat With"
                        if (isAvailableForChat) {
                            llChatOrCallWith.background =
                                context!!.getDrawable(R.drawable.button_online_rounded);
                            onlineOfflineStatus.setBackgroundDrawable(
                                context!!.getDrawable(R.drawable.online_rounded)
                            );
                            tvChatWith.setTextColor(
                                context!!.getResources().getColor(R.color.credit_color)
                            );
                            tvChatWithTitle.setTextColor(
                                context!!.getResources().getColor(R.color.credit_color)
                            );
                            llChatOrCallWith.isEnabled = true;
                        } else {
                            llChatOrCallWith.background =
                                context!!.getDrawable(R.drawable.button_offline_rounded);
                            onlineOfflineStatus.setBackgroundDrawable(
                                context!!.getDrawable(R.drawable.offline_rounded)
                            );
                            tvChatWith.setTextColor(
                                context!!.getResources().getColor(com.google.android.libraries.places.R.color.quantum_grey)
                            );
                            tvChatWithTitle.setTextColor(
                                context!!.getResources().getColor(com.google.android.libraries.places.R.color.quantum_grey)
                            );
                            llChatOrCallWith.isEnabled = false;
                        }
                        // Either busy list marks the expert busy in chat mode too, again after the
                        // availability styling so it takes priority.
                        if (values.chatresult.contains(item.id.toString()) || values.callresult.contains(
                                item.id.toString()
                            )
                        ) {
                            llChatOrCallWith.background =
                                context!!.getDrawable(R.drawable.button_busy_rounded);
                            onlineOfflineStatus.setBackgroundDrawable(
                                context!!.getDrawable(R.drawable.busy_rounded)
                            );
                            tvChatWith.setTextColor(
                                context!!.getResources().getColor(R.color.debit_color)
                            );
                            tvChatWithTitle.setTextColor(
                                context!!.getResources().getColor(R.color.debit_color)
                            );
                            llChatOrCallWith.isEnabled = false;
                        }
                        // Same price order as in call mode: free offer, then a chat discount above
                        // zero, then the plain price.
                        if (!UserInfo.isfreeused && item.freecallchatallow == 1) {
                            astCrossCharges.visibility = View.VISIBLE;
                            astCrossCharges.setPaintFlags(
                                astCrossCharges.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
                            );
                            astCrossCharges.text =
                                context?.getString(
                                    R.string.rupee,
                                    StringUtils().formatMonetaryValue(item.price.toString())
                                )
                            astChargers.text =
                                context?.getString(
                                    R.string.rupee,
                                    StringUtils().formatMonetaryValue(1.0.toString())
                                )
                        } else if (item.discountChatPrice > 0) {
                            astCrossCharges.visibility = View.VISIBLE;
                            astCrossCharges.setPaintFlags(
                                astCrossCharges.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
                            );
                            astCrossCharges.text =
                                context?.getString(
                                    R.string.rupee,
                                    StringUtils().formatMonetaryValue(item.price.toString())
                                )
                            astChargers.text =
                                context?.getString(
                                    R.string.rupee,
                                    StringUtils()
                                        .formatMonetaryValue(item.discountChatPrice.toString())
                                )
                        } else {
                            astCrossCharges.visibility = View.GONE;
                            astChargers.text =
                                context?.getString(
                                    R.string.rupee,
                                    StringUtils().formatMonetaryValue(item.price.toString())
                                )
                        }
                    }
                    // The handler is replaced on each bind, so it always uses this item and these
                    // availability flags.
                    llChatOrCallWith.setOnClickListener {
                        // A user who is not logged in gets a toast and the login screen, and
                        // nothing else happens.
                        if (UserInfo.isLogin != 1) {
                            Toast.makeText(context, "Kindly login first", Toast.LENGTH_SHORT)
                                .show();
                            val i = Intent(context, LoginActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context!!.startActivity(i)
                            return@setOnClickListener
                        }
                        // The check uses both flags whatever the mode, so in call mode an expert
                        // with only "chat" in their status still passes.
                        if (!isAvailableForCall && !isAvailableForChat) {
                            // can be offline /busy or logout
                            if (item.status == 0) {
                                Toast.makeText(
                                    context,
                                    "Expert is busy , offline or not available",
                                    Toast.LENGTH_SHORT
                                ).show();
                            } else {
                                Toast.makeText(context, "Expert is busy", Toast.LENGTH_SHORT).show();
                            }
                            return@setOnClickListener
                        }
                        // Both branches store the item on the view model and ask for its
                        // availability by id; the view model is nullable, so with none the tap
                        // does nothing more.
                        if ((type != null && type == 1)) {
                            viewModel?.astroData = item
                            viewModel?.getAstroAvailabilityForData(item.id)
                        } else {
                            viewModel?.astroData = item
                            viewModel?.getAstroAvailabilityForData(item.id)
                        }
                    }
                }

            }
            // Turns on the footer's own progress view.
            LOADING ->{
                (holder as LoadingViewHolder).progress.visibility = View.VISIBLE
            }

        }

    }

    /**
     * Only the last position can be the footer, and only while `isLoadingAdded` is true; with 5
     * rows and the flag set, position 4 is LOADING.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == values.result.size-1 && isLoadingAdded) LOADING else ITEM
    }

    /**
     * Appends each incoming item and notifies one insertion at a time, so each row gets its own
     * insert animation.
     */
    fun addAll(listValues: MutableList<AstroListData>) {
       // Sorts the caller's list in place, highest status first: statuses [0, 2, 1] become [2, 1,
       // 0] before appending.
       listValues.sortWith { o, o1 -> o1.status?.compareTo(o!!.status)!! }
        for (result in listValues) {
            values.result.add(result)

            // The inserted index is the new last one, read after the add.
            notifyItemInserted(values.result.size-1)
        }
    }

    /**
     * Appends one row at the end and notifies only that position.
     */
    fun addItem(item:AstroListData){
        values.result.add(item)
        notifyItemInserted(values.result.size-1)
    }

    override fun getItemCount(): Int {
        return values.result.size;
    }

    /**
     * Adds a placeholder row whose null id and name make bind show progress; it takes up a real
     * slot in `values.result`, so `getItemCount` counts it.
     */
    fun addLoadingFooter() {
        isLoadingAdded = true
        // The placeholder has null for every field except a 0 in the tenth argument.
        values.result.add(AstroListData(null,null,null,null,null,null,null,null,null,0,null,null,null,null,
            null,null))
        notifyItemInserted(values.result.size-1)
    }

    /**
     * Removes the last row only if its id is null, which is how the placeholder is recognised; a
     * real item at the end stays.
     */
    fun removeLoadingFooter() {
        if(values.result.size > 0 ) {
            // The flag is cleared whenever the list is non-empty, even when the last row is not a
            // placeholder and nothing is removed.
            isLoadingAdded = false

            val position: Int = values.result.size - 1
            val result: AstroListData = values.result.get(position)
            // An empty list leaves the flag and the list unchanged.
            if (result.id == null) {
                values.result.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    /**
     * position is read when the click happens, not when the holder is created; a click on a row
     * that has no position (being removed or rebound) is ignored.
     */
    fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
        itemView.setOnClickListener {
            if (position < 0) {
                return@setOnClickListener
            } else {
                event.invoke(position, itemViewType)
            }
        }
        return this
    }

    /**
     * Holder for the footer layout; it exposes only the progress view.
     */
    inner class LoadingViewHolder(binding: LoadingRowBinding) : RecyclerView.ViewHolder(binding.root) {

        val  progress = binding.loadmore

    }

    /**
     * Caches the expert row's views once per holder, so each bind sets them directly without
     * looking them up again.
     */
    inner class ViewHolder(binding: AstrolgerRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val  mainCard = binding.mainCard
        val  loadMoreProgress = binding.loadMoreProgress
        val  tvAstName = binding.tvAstName
        val  tvAstServices = binding.tvAstServices
        val  tvAstEmail = binding.tvAstEmail
        /**
         * The binding's `llChatWith` layout is the button used for both chat and call.
         */
        val  llChatOrCallWith = binding.llChatWith
        val  tvChatWith = binding.tvChatWithName
        val  tvChatWithTitle = binding.tvChatWith
        val  onlineOfflineStatus = binding.onlineOfflineStatus
        val  ratingBar = binding.ratingBar
        val  ratingCount =binding.tvLikes
        val  astChargers =binding.tvAstCharges
        val  astCrossCharges =binding.tvCrossCharges
        val  astImage = binding.astrologerImage
        val  astExp = binding.tvAstExp


        }
}
