/*
 * Shows a fixed list of place records as one-line addresses and hands taps back through an
 * AddressClick callback. Each row's click listener is attached once, when the holder is created,
 * and looks the record up by the holder's position at tap time, so binding only has to set the
 * text.
 */
package com.dordarex.castro.cities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.databinding.CityListItemBinding

class CitiesRVAdapter(private val values : List<CityStateData>, private val addressClick: AddressClick)
    : RecyclerView.Adapter<CitiesRVAdapter.ViewHolder>(){

    inner class ViewHolder(binding: CityListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val addressTv:TextView = binding.addressTv

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CityListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        // The item is fetched inside the listener rather than here because holders are recycled
        // and later bound to other positions.
        return ViewHolder(binding).listen { pos, _ ->
            val item = values[pos]
            addressClick.onAddressClick(item)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        // An empty district is left out, so "Kothrud, Pune, Maharashtra, India" becomes "Kothrud,
        // Maharashtra, India" instead of showing a doubled comma.
        val full_address = if(item.district_name.isNotEmpty())
            "${item.place_name}, ${item.district_name}, ${item.state_name}, ${item.country_name}"
            else "${item.place_name}, ${item.state_name}, ${item.country_name}"
        // Strip "null" parts that come from missing address fields
        holder.addressTv.text = full_address.replace(", null","").replace("null","")
    }

    override fun getItemCount(): Int = values.size

    /**
     * Returns the same holder so the listener can be chained onto its creation.
     */
    fun <T: RecyclerView.ViewHolder>T.listen(event: (position: Int, type:Int) -> Unit): T{
        itemView.setOnClickListener {
            event.invoke(adapterPosition, itemViewType)
        }
        return this
    }

}
