/*
 * Binds one channel row: the title text and a thumbnail loaded through ObtaniaGlideUtils at the
 * default channel thumbnail width. Tapping the row asks the adapter to search for the channel's
 * title, then expands HomeActivity's toolbar when that is the most recently resumed activity. The
 * adapter is held through a WeakReference, so a tap after it has been collected does nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import java.lang.ref.WeakReference

/**
 * Inflates with attachToRoot false, leaving RecyclerView to attach the row itself.
 */
class IndividualChannelViewHolder(viewGroup: ViewGroup, private val globalSearchAdapterWeakReference: WeakReference<GlobalSearchAdapter>) : RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.view_holder_individual_channel, viewGroup, false)) {
    private val thumbnailImageView: ObtaniaImageView = itemView.findViewById(R.id.imageView)
    private val titleTextView: ObtaniaTextView = itemView.findViewById(R.id.textView)

    /**
     * Each bind replaces the click listener, so a recycled holder searches for the channel bound
     * to it last.
     */
    fun onBind(channel: Channel) {
        titleTextView.text = channel.title
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(thumbnailImageView, UrlHelper.ImageCategory.Channel, channel.imageNameThumbnail, ImageSizesUtils.GetDefaultChannelThumbnailWidth(), 0, 0)

        itemView.setOnClickListener {
            val adapter = globalSearchAdapterWeakReference.get() ?: return@setOnClickListener
            adapter.searchString(channel.title)

            (ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as? HomeActivity)?.expandToolbar()
        }
    }
}
