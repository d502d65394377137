/*
 * Checks the city picker that fills its cache from an app asset. Typing into either search view
 * filters the cached list without regard to case, clearing restores it, and tapping a row returns
 * the city as the activity result. Both tests wait until the cache holds all 30 cities before
 * filtering.
 */
package com.dordarex.castro.chatintake

import android.app.Activity
import com.dordarex.castro.AppTest
import com.dordarex.castro.R
import com.dordarex.castro.visibleTexts
import com.dordarex.castro.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SearchCityTest : AppTest() {
    /** The asset's cities load, are filtered as typed (any case), and a pick returns the city. */
    @Test
    fun assetCitiesFilteredAndPicked() {
        val activity = Robolectric.buildActivity(SearchCityActivity::class.java).setup().get()
        // Loading is asynchronous, so filtering earlier would run against a partial list.
        waitFor { activity.citiesCache.size == 30 }
        activity.binding.citySearch.setQuery("AIP", false)
        val rows = activity.binding.rvCities
        // The list has no real window here; a manual measure and layout makes rows exist before
        // texts are read or holders are found.
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 2000)
        // "AIP" matches three names in mixed case, in the order the cache holds them.
        assertEquals(listOf("Jaipur, Rajasthan, India", "Udaipur, Rajasthan, India", "Raipur, Chhattisgarh, India"),
            visibleTexts(rows))
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Jaipur, Rajasthan, India", shadowOf(activity).resultIntent.getStringExtra("city"))
    }

    /** The menu's search field filters too and, cleared, brings the whole list back. */
    @Test
    fun menuSearchClearedBringsTheWholeListBack() {
        val activity = Robolectric.buildActivity(SearchCityActivity::class.java).setup().get()
        val rows = activity.binding.rvCities
        waitFor { activity.citiesCache.size == 30 }
        // The toolbar's SearchView is a second input with the same filter; clearing it must bring
        // back all 30 cities.
        val menuSearch = activity.binding.toolbar.menu.findItem(R.id.search).actionView as android.widget.SearchView
        menuSearch.setQuery("Jai", false)
        assertEquals(1, rows.adapter!!.itemCount)
        menuSearch.setQuery("", false)
        assertEquals(30, rows.adapter!!.itemCount)
    }
}
