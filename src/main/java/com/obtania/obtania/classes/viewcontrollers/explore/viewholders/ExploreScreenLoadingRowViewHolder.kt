/*
 * Builds a RecyclerView row that only shows a loading progress bar; the companion factory inflates
 * the row layout, and the constructor tints the bar once with the given color.
 */
package com.obtania.obtania.Classes.ViewControllers.Explore.ViewHolders

import com.obtania.obtania.core.managers.resource.ResourceManager

import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.R

class ExploreScreenLoadingRowViewHolder(view: View, progressBarColor: Int) : RecyclerView.ViewHolder(view) {
    /**
     * The cast fails at construction if the layout has no loading_progressbar of this type.
     */
    private val loadingProgressBar: ContentLoadingProgressBar = view.findViewById(R.id.loading_progressbar) as ContentLoadingProgressBar

    init {
        // The color is set only here, so a recycled holder keeps the color it was created with.
        ObtaniaViewUtils.setColorFilter(loadingProgressBar, progressBarColor)
    }

    companion object {
        fun newInstance(parent: ViewGroup?, progressBarColor: Int = ResourceManager.getResourceColor(R.color.divider_color)): ExploreScreenLoadingRowViewHolder {
            // attachToRoot is false because the RecyclerView adds the row view itself; the parent
            // is passed so the layout uses its layout params.
            val v = LayoutInflater.from(parent?.context).inflate(R.layout.view_holder_explore_tab_loading_row, parent, false)
            return ExploreScreenLoadingRowViewHolder(v, progressBarColor)
        }
    }
}
