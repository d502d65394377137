/*
 * Subclasses supply loadMoreItems, isLastPage and isLoading. The listener calls loadMoreItems from
 * scroll events only while both flags are false.
 */
package com.dordarex.castro.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the last row comes into view, unless a page is loading or the
 * last page was reached.
 */
abstract class PaginationScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // loadMoreItems should make isLoading return true. Otherwise every further scroll event
        // calls it again.
        if (!isLoading() && !isLastPage()) {
            // For example, 10 visible rows starting at position 40 in 50 total gives 50 ≥ 50, so
            // it loads. An empty list reports position -1, which the second test rejects.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                loadMoreItems()
            }
        }
    }

    abstract fun loadMoreItems()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean
}
