/*
 * Binds one feature banner to a list row. It shows the banner's image and title, and makes the
 * whole row open the banner's link when tapped.
 */
package com.obtania.obtania.Classes.ViewControllers.Explore.ViewHolders

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.obtania.obtania.models.realm.FeatureBanner
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.loadFeatureBannerImage
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker
import com.obtania.obtania.R

class ExploreScreenFeatureBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    private val bannerImageView: SelfSizingImageView = findViewById<SelfSizingImageView>(R.id.bannerImageView)
    private val titleTextView: ObtaniaTextView = findViewById<ObtaniaTextView>(R.id.title_textview)
    /**
     * Kept in a field so that the click handler reads it at tap time, which means a recycled row
     * follows the item bound to it most recently.
     */
    private var deepLink: String? = null

    fun onBind(item: FeatureBanner) {
        deepLink = item.url
        bannerImageView.loadFeatureBannerImage(item)
        titleTextView.text = item.title
        titleTextView.hideIfEmptyText(true)
        // Each bind replaces the row's previous listener.
        itemView.setOnClickListener { DeepLinker.handleUrl(it.context, deepLink) }
    }
}
