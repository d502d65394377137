/*
 * Shows a searchable list of cities that is read from a bundled JSON asset. onCreate sets up the
 * toolbar, the search field and a RecyclerView whose adapter displays citiesList. A main-thread
 * coroutine fills citiesCache from the asset and copies it into citiesList. The layout's search
 * field and the options-menu search view each filter citiesCache into citiesList and refresh the
 * adapter, and an empty query brings back every cached city.
 */
package com.dordarex.castro.chatintake

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordarex.castro.R
import com.dordarex.castro.chatintake.data.Cities
import com.dordarex.castro.databinding.ActivitySearchCityBinding
import com.dordarex.castro.utils.ext.io
import com.dordarex.castro.utils.ext.toCitiesList
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.dordarex.castro.utils.FileReader

class SearchCityActivity : AppCompatActivity() {

    lateinit var binding: ActivitySearchCityBinding
    lateinit var cityAdapter: CityListRecyclerViewAdapter
    /**
     * Holds every loaded city; the search filters read from it but only the loading coroutine adds
     * to it.
     */
    val citiesCache: MutableList<Cities> = ArrayList()
    /**
     * This same list object is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    val citiesList: MutableList<Cities> = ArrayList()

    companion object {
        const val ASSET_FILE_NAME = "cities.json"
    }

    // Reads the bundled city list unless it has already been cached
    suspend fun getCities() = io {
        // An empty cache means nothing has been loaded yet, so the asset is parsed; otherwise the
        // cache itself is returned.
        when (citiesCache.isEmpty()) {
            true -> toCitiesList(FileReader.readAssetFile(this, ASSET_FILE_NAME))
            false -> citiesCache
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchCityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val rvCities = binding.rvCities
        val citySearch = binding.citySearch

        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        citySearch.setIconifiedByDefault(false)
        citySearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean = false

            // The query and each city name are both lowercased before the substring test, so a
            // query of "par" matches "Paris". Returning true marks the change as handled.
            override fun onQueryTextChange(newText: String?): Boolean = when (newText!!.length > 0) {
                true -> {
                    println(newText)
                    val filtered: List<Cities> = citiesCache.filter { it.name.lowercase().contains(newText.lowercase()) }
                    citiesList.clear()
                    citiesList.addAll(filtered)
                    // The whole content may differ after a filter, so the adapter is told to
                    // rebind everything.
                    cityAdapter.notifyDataSetChanged()
                    true
                }
                false -> {
                    citiesList.clear()
                    citiesList.addAll(citiesCache)
                    cityAdapter.notifyDataSetChanged()
                    true
                }

            }
        })
        // The file is read on IO inside getCities; the lists are filled on the main thread, where
        // the filters and the RecyclerView read them, and the list is then shown.
        GlobalScope.launch(Dispatchers.Main) {
            // Dispatchers.Main posts this body to run after onCreate returns, so cityAdapter is
            // already assigned at the line below where the adapter is created.
            citiesCache.addAll(getCities())
            citiesList.addAll(citiesCache)
            cityAdapter.notifyDataSetChanged()
        }

        rvCities.layoutManager = LinearLayoutManager(this)
        rvCities.addItemDecoration(DividerItemDecoration(rvCities.context, DividerItemDecoration.VERTICAL))
        cityAdapter = CityListRecyclerViewAdapter(citiesList, this)
        rvCities.adapter = cityAdapter
        // A query delivered with a search intent is only printed; it does not filter the list.
        if (Intent.ACTION_SEARCH == intent.action) {
            intent.getStringExtra(SearchManager.QUERY)?.also { println(it) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_view, menu)
        // This action view is the framework SearchView, which is a different type from the
        // AppCompat SearchView in the layout, so it has its own listener type.
        val searchView = menu.findItem(R.id.search).actionView as android.widget.SearchView
        searchView.setOnQueryTextListener(object : android.widget.SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(text: String?) = false

            override fun onQueryTextChange(text: String?): Boolean = when (text!!.isNotEmpty()) {
                true -> {
                    println(text)
                    // Case-insensitive substring match, as in the main search field.
                    val filtered: List<Cities> = citiesCache.filter { it.name.lowercase().contains(text.lowercase()) }
                    citiesList.clear()
                    citiesList.addAll(filtered)
                    cityAdapter.notifyDataSetChanged()
                    true
                }
                false -> {
                    citiesList.clear()
                    citiesList.addAll(citiesCache)
                    cityAdapter.notifyDataSetChanged()
                    true
                }
            }
        })
        // Returning true lets the menu, with its search view, be shown.
        return true
    }
}
