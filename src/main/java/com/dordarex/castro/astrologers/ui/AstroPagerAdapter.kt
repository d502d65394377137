package com.dordarex.castro.astrologers.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dordarex.castro.R
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologerCallFragment
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologerListFragment

/**
 * Order must match the page order in getItem: the first title labels the list page, the second the
 * call page.
 */
private val TAB_TITLES = arrayOf(
    R.string.tab_text_1,
    R.string.tab_text_2
)

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class AstroPagerAdapter(private val context: Context, fm: FragmentManager, private val categoryId: Int) :
    FragmentPagerAdapter(fm) {

    // Position 0 gives the list page and every other position gives the call page. Both receive
    // the same category id.
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        if(position == 0)
            return AstrologerListFragment.newInstance(categoryId)
        else
            return AstrologerCallFragment.newInstance(categoryId)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Only two titles exist, matching getCount, so a position above 1 would throw an index
        // error.
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        // Show 2 total pages.
        return 2
    }
}
