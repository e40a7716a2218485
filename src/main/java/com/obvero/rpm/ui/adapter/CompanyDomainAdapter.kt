/*
 * The suggestions list is the only data the adapter shows: getCount, getItem and getView all read
 * it. Only the filter's publishResults replaces it. setData refills domains under a lock, and
 * performFiltering copies domains under the same lock. This is needed because the Filter calls
 * performFiltering off the main thread.
 */
package com.obvero.rpm.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.obvero.core.data.api.response.CompanyDomain
import java.util.Locale

/**
 * Completes the clinic domain of a user name typed as "name@domain". For "jdoe@cl" it suggests
 * "jdoe@" plus every known domain that starts with "cl"; before the "@" it suggests
 * "jdoe@" plus every domain.
 */
class CompanyDomainAdapter(
    context: Context,
    @LayoutRes private val resource: Int,
    private val domains: MutableList<CompanyDomain>
) : ArrayAdapter<String>(context, resource) {

    /**
     * Written only in publishResults.
     */
    private var suggestions: List<String> = emptyList()

    fun setData(data: List<CompanyDomain>) {
        synchronized(domains) {
            // domains is the caller's mutable list, cleared and refilled in place, so the caller
            // sees the new contents too.
            domains.clear()
            domains.addAll(data)
        }
        // This does not recompute the suggestions. New domains appear on the next filter run.
        notifyDataSetChanged()
    }

    override fun getCount(): Int = suggestions.size

    override fun getItem(position: Int): String = suggestions[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        (view as TextView).text = getItem(position)
        return view
    }

    override fun getFilter(): Filter = domainFilter

    private val domainFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val typed = constraint?.toString().orEmpty()
            val at = typed.indexOf('@')
            // Example: "jdoe@CL" gives name "jdoe" and partial "cl". Text without "@" gives an
            // empty partial, which every domain starts with. An empty name, as in "@cl", yields no
            // suggestions. Domains that are null are dropped.
            val name = if (at >= 0) typed.substring(0, at) else typed
            val partial = if (at >= 0) typed.substring(at + 1).lowercase(Locale.ROOT) else ""
            val list = if (name.isEmpty()) emptyList() else synchronized(domains) { domains.toList() }
                .mapNotNull { it.domain }
                .filter { it.lowercase(Locale.ROOT).startsWith(partial) }
                .map { "$name@$it" }
            return FilterResults().apply {
                values = list
                count = list.size
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            @Suppress("UNCHECKED_CAST")
            suggestions = (results?.values as? List<String>) ?: emptyList()
            // An empty result reports the data as invalidated rather than changed.
            if (suggestions.isNotEmpty()) notifyDataSetChanged() else notifyDataSetInvalidated()
        }
    }
}
