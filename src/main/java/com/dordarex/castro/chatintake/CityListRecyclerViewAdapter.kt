/*
 * Shows each city as "name, state, India" in a list. Tapping a row returns that same text to the
 * hosting activity under the "city" extra, with RESULT_OK, and then finishes the activity. The
 * click handler is attached once per holder in onCreateViewHolder. It reads the holder's position
 * at tap time, so a recycled holder reports the item it currently shows.
 */
package com.dordarex.castro.chatintake

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordarex.castro.chatintake.data.Cities
import com.dordarex.castro.databinding.CityRowBinding

/**
 * [RecyclerView.Adapter] that lists [Cities]; tapping a row returns it to the calling activity.
 */
class CityListRecyclerViewAdapter(
    private val values: List<Cities>,
    private val context: Context?
) : RecyclerView.Adapter<CityListRecyclerViewAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            CityRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).listen { pos, type ->
            val item = values[pos]
            // This text must match what onBindViewHolder shows, so the caller receives exactly the
            // label the user tapped.
            var returnIntent = Intent()
            returnIntent.putExtra("city",item.name+", "+item.state+", India");
            (context as Activity).setResult(Activity.RESULT_OK,returnIntent);
            // finish comes after setResult so the result is delivered. The cast above throws if
            // context is not an Activity.
            context.finish()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.tvCityName.text = item.name+", "+item.state+", India"
    }

    override fun getItemCount(): Int {
       // The list is fixed at construction, so an empty list shows no rows.
       return values.size
    }

    inner class ViewHolder(binding: CityRowBinding) : RecyclerView.ViewHolder(binding.root) {

        val tvCityName: TextView = binding.tvCityName


    }

    /**
     * Attaches a click listener to the holder's root view and returns the same holder so the call
     * can be chained. Position and view type are read when the tap happens, not when the listener
     * is set.
     */
    fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
        itemView.setOnClickListener {
            event.invoke(adapterPosition, itemViewType)
        }
        return this
    }
}
