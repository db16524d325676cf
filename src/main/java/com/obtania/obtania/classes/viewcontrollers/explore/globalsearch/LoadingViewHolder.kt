/*
 * Supplies the view holder for the loading row in the global search list, holding no data or
 * binding logic.
 */
package com.obtania.obtania.Classes.ViewControllers.Explore.GlobalSearch

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.obtania.obtania.R

/**
 * Passes false for attachToRoot so the RecyclerView attaches the inflated row itself.
 */
class LoadingViewHolder(parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.global_search_loading_row, parent, false)) {
}
