/*
 * Binds one channel into an explore-list cell built from the channel item layout, with views
 * looked up once when the holder is created. Each onBind call loads the square thumbnail, sets the
 * background colour and content-rating badge, and points taps at that channel's splash screen.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.viewholders

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.quiddcore.sources.ui.ContentRatingView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible
import android.view.ViewGroup

/**
 * The layout is inflated against the parent inside the superclass call, so the views below can be
 * found as soon as the holder exists.
 */
class ExploreScreenChannelItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(R.layout.item_cell_channel.inflate(parent)) {
    private val imageContainer: RelativeLayout = findViewById(R.id.images_container)
    private val thumbnailImageView: SelfSizingImageView = findViewById(R.id.thumbnail_imageview)
    private val heartImageView: ObtaniaImageView = findViewById(R.id.heart_imageview)
    private val contentRatingView: ContentRatingView = findViewById(R.id.contentRatingView)

    fun onBind(channel: Channel?, showContentRating: Boolean) {
        // A null channel leaves the cell exactly as its previous binding left it, since nothing is
        // reset here.
        if (channel == null) {
            return
        }

        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            thumbnailImageView,
            UrlHelper.ImageCategory.Channel,
            channel.imageName1x1,
            ImageSizesUtils.GetDefaultChannelThumbnailWidth(),
            0,
            0
        )
        // The background is set on every bind so a recycled cell never keeps the previous
        // channel's colour.
        imageContainer.setBackgroundColor(channel.backgroundColor)

        // The heart is hidden on every bind, whatever the channel.
        heartImageView.gone()

        // For example, an age rating of 13 shows as "13+", and when showContentRating is false the
        // badge is hidden.
        if (showContentRating) {
            contentRatingView.visible()
            contentRatingView.setText("${channel.ageRating}+")
        } else {
            contentRatingView.gone()
        }

        // The listener captures this channel's identifier and replaces any listener left from an
        // earlier binding.
        itemView.setOnClickListener { v ->
            ChannelSplashScreenActivity.StartMe(v.context, channel.identifier)
        }
    }
}
