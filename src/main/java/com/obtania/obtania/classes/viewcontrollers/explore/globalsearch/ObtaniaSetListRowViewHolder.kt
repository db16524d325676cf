/*
 * Shows one row of sets: the row layout's subtitle is hidden, the title is set to the Sets string,
 * and an inner list is driven by its own ExploreScreenObtaniaSetRowAdapter. onBind passes each new
 * list to that inner adapter.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.explore.adapters.ExploreScreenObtaniaSetRowAdapter
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import java.lang.ref.WeakReference

/**
 * group must be non-null; the !! throws a NullPointerException before any inflation happens.
 */
class ObtaniaSetListRowViewHolder(group: ViewGroup?, globalSearchAdapter: GlobalSearchAdapter) : RecyclerView.ViewHolder(LayoutInflater.from(group!!.context).inflate(R.layout.item_row_explore_screen_row, group, false)) {
    private val titleTextView: ObtaniaTextView = itemView.findViewById(R.id.title_textview)
    private val recyclerView: LinearRecyclerView = itemView.findViewById(R.id.content_recyclerview)
    private val adapter: ExploreScreenObtaniaSetRowAdapter = ExploreScreenObtaniaSetRowAdapter()
    private val globalSearchAdapterWeakReference: WeakReference<GlobalSearchAdapter>

    /**
     * The inner adapter is created once per holder, so a recycled holder reuses it and submitList
     * replaces its list.
     */
    fun onBind(obtaniaSets: ArrayList<ObtaniaSet>) {
        adapter.submitList(obtaniaSets)
    }

    /**
     * Runs after the property initializers, so both views and the inner adapter already exist when
     * they are configured here.
     */
    init {
        this.globalSearchAdapterWeakReference = WeakReference(globalSearchAdapter)

        itemView.findViewById<View>(R.id.subtitle_textview).visibility = View.GONE
        titleTextView.setText(R.string.Sets)
        recyclerView.adapter = adapter
    }
}
