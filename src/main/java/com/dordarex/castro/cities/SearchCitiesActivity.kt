/*
 * Lets the user pick a location and hands it back to the calling screen as a result string under
 * "addressIntent" with RESULT_OK. Typed text goes through a delayed search, which asks
 * ProfileViewModel for matching places. The view model's loading and list LiveData then drive the
 * progress bar and a freshly built CitiesRVAdapter. The activity implements AddressClick, so a
 * tapped row comes back to onAddressClick, which formats the address and finishes. A dialog offers
 * a free-text location as a second way to finish.
 */
package com.dordarex.castro.cities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.R
import com.dordarex.castro.databinding.ActivitySearchCitiesBinding
import com.dordarex.castro.profile.ProfileViewModel
import com.dordarex.castro.profile.ProfileViewModelFactory
import com.google.android.material.textfield.TextInputLayout

/**
 * Passed as `this` to each CitiesRVAdapter, so row taps arrive at onAddressClick.
 */
class SearchCitiesActivity : AppCompatActivity(),
    AddressClick {



    lateinit var binding: ActivitySearchCitiesBinding
    lateinit var progressBar: ProgressBar
    lateinit var crossBtn  : ImageView
    lateinit var searchEditText: EditText
    lateinit var otherLocationBtn: RelativeLayout
    lateinit var adapter: CitiesRVAdapter
    private lateinit var citiesRV          : RecyclerView

    lateinit var viewModel: ProfileViewModel
    /**
     * Holds the rows currently shown. After a non-empty result it points at the emitted list
     * itself, because the cast on that path makes no copy.
     */
    private var citiesList: ArrayList<CityStateData> = ArrayList()
    /**
     * Bound to the main looper, so the delayed search is posted and run on the UI thread. Removing
     * its callbacks cancels a search that has not yet started.
     */
    private val searchHandler = Handler(Looper.getMainLooper())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchCitiesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The factory takes no arguments, so the view model gets nothing from this activity.
        viewModel = ViewModelProvider(this, ProfileViewModelFactory())
            .get(ProfileViewModel::class.java)

        val toolbar: Toolbar = binding.toolbar
        progressBar = binding.progressbar
        citiesRV = binding.citiesRv
        crossBtn = binding.crossButton
        searchEditText = binding.searchEditText
        otherLocationBtn = binding.btnOtherLocation

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.title = "Search location"
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        otherLocationBtn.setOnClickListener {
            showOtherLocationDialog()
        }

        citiesRV.itemAnimator = DefaultItemAnimator()
        adapter = CitiesRVAdapter(ArrayList(), this)
        citiesRV.adapter = adapter
        citiesRV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)


        // Only the view model's loading flag shows or hides the bar, apart from the cross button
        // forcing it hidden.
        viewModel.cityStateLoading.observe(this) { isLoading ->
            if (isLoading) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        }

        // Clearing the text also triggers afterTextChanged with empty text, which drops the pending
        // search and posts no new one. The adapter is then rebuilt on the emptied list.
        crossBtn.setOnClickListener {
            searchEditText.text.clear()
            progressBar.visibility = View.GONE
            citiesList.clear()
            adapter = CitiesRVAdapter(citiesList, this)
            citiesRV.adapter = adapter
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Each change drops the search still pending, so only the text left unchanged for
                // 2000 ms is searched, once: typing "Pun" then "Pune" within two seconds sends "Pune".
                searchHandler.removeCallbacksAndMessages(null)
                // Search only once more than two non-blank characters are entered, after a delay
                if (s.trim().toString().length > 0 && s.trim().toString().length > 2) {
                    searchHandler.postDelayed({
                        // Trims again when the delay ends rather than reusing a value captured
                        // when the search was posted.
                        viewModel.getCityStateList(s.trim().toString())
                    }, 2000)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The cross button is visible exactly while the field holds any character,
                // including only spaces.
                if (s.toString().isNotEmpty()) {
                    crossBtn.visibility = View.VISIBLE
                } else {
                    crossBtn.visibility = View.GONE
                }
            }

        })

        // A null emission leaves the current list and adapter unchanged. A non-null emission
        // always replaces the adapter, so each result set is shown from scratch rather than
        // merged.
        viewModel.cityStateList.observe(this) { citiesLst ->
            if (citiesLst != null) {
                if (!citiesLst.isEmpty()) {
                    citiesList = citiesLst as ArrayList<CityStateData>
                    adapter = CitiesRVAdapter(citiesList, this)
                    citiesRV.adapter = adapter
                } else {
                    citiesList.clear()
                    adapter = CitiesRVAdapter(citiesList, this)
                    citiesRV.adapter = adapter
                }
            }
        }
    }

    /**
     * The result depends only on the tapped item's name fields.
     */
    override fun onAddressClick(item: CityStateData) {
        // An empty district is left out, so place "A", district "", state "S" and country "C" give
        // "A, S, C"; with district "D" the result is "A, D, S, C".
        val address = if (item.district_name.isNotEmpty()) {
            item.place_name + ", " + item.district_name + ", " + item.state_name + ", " + item.country_name
        } else {
            item.place_name + ", " + item.state_name + ", " + item.country_name
        }
        val returnIntent = Intent()
        returnIntent.putExtra("addressIntent", address)
        // The result is set before finish() so the caller receives it when this activity closes.
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    private fun showOtherLocationDialog() {
        val otherLocationDialog = Dialog(this)

        otherLocationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back presses and outside touches leave it open; only skip or a valid
        // submit close it.
        otherLocationDialog.setCancelable(false)

        otherLocationDialog.setContentView(R.layout.other_location_dialog)
        val width = WindowManager.LayoutParams.MATCH_PARENT
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        otherLocationDialog.window?.setLayout(width, height)


        val locationInput  = otherLocationDialog.findViewById<TextInputLayout>(R.id.feedback_text)
        val skipButton = otherLocationDialog.findViewById<Button>(R.id.rating_skip)
        val submitButton= otherLocationDialog.findViewById<Button>(R.id.rating_submit)


        submitButton.setOnClickListener {

            val location = locationInput.editText?.text.toString().trim()
            // Input made only of spaces trims to empty and keeps the dialog open with a toast.
            if (location.isNotEmpty()) {
                otherLocationDialog.dismiss()
                val returnIntent = Intent()
                returnIntent.putExtra("addressIntent", location)
                setResult(RESULT_OK, returnIntent)
                finish()
            } else {
                Toast.makeText(this, "please enter your location.", Toast.LENGTH_SHORT)
                    .show()
            }


        }
        // Skip closes only the dialog and leaves the search screen and its results in place.
        skipButton.setOnClickListener {
            otherLocationDialog.dismiss()
        }

        otherLocationDialog.show()
    }
}
