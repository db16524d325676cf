/*
 * Binds one channel cell in a nested horizontal channel list. It sizes the cell to a third of the
 * screen, loads the square thumbnail, paints the channel's background colour and shows an
 * age-rating badge only when asked. The click handler does not use the channel passed to onBind.
 * Instead it looks the channel up through the owning GlobalSearchChannelListAdapter by current
 * adapter position, so a tap opens the splash screen for whatever channel is at that slot when
 * tapped.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.quiddcore.sources.ui.ContentRatingView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import java.lang.ref.WeakReference

/**
 * holds a channel view
 */
class ChannelViewHolder(group: ViewGroup?, globalSearchChannelListAdapter: GlobalSearchChannelListAdapter) : RecyclerView.ViewHolder(
    LayoutInflater.from(group?.context).inflate(R.layout.item_cell_channel, group, false)) {
    private val imageContainer: RelativeLayout = findView(R.id.images_container)
    private val thumbnailImageView: SelfSizingImageView = findView(R.id.thumbnail_imageview)
    private val heartImageView: ObtaniaImageView = findView(R.id.heart_imageview)
    private val contentRatingView: ContentRatingView = findView(R.id.contentRatingView)

    private var globalSearchChannelListAdapterWeakReference: WeakReference<GlobalSearchChannelListAdapter> = WeakReference(globalSearchChannelListAdapter)

    /**
     * Null once the owning adapter has been garbage-collected, because only a weak reference is
     * held; the click handler then does nothing.
     */
    val adapter : GlobalSearchChannelListAdapter?
        get() = globalSearchChannelListAdapterWeakReference.get()

    private fun <T : View> findView(@IdRes resId: Int): T = itemView.findViewById(resId)
    fun onBind(channel: Channel, isShowContentRating: Boolean) {

        // Make each column in recycler view the length of a screen width divided by 3
        val params = itemView.layoutParams
        // Width is (screen width − 16dp) / 3, truncated to an Int; e.g. a 1080px screen at density
        // 3 gives (1080 − 48) / 3 = 344px.
        params.width = ((ObtaniaViewUtils.getScreenWidth() - ObtaniaViewUtils.convertDpToPx(16f)) / 3).toInt()
        itemView.layoutParams = params
        val context = itemView.context
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            thumbnailImageView,
            UrlHelper.ImageCategory.Channel,
            channel.imageName1x1,
            ImageSizesUtils.GetDefaultChannelThumbnailWidth(),
            0,
            0)
        imageContainer.setBackgroundColor(channel.backgroundColor)
        heartImageView.visibility = View.GONE
        // The caller decides this flag; the badge text is the age rating followed by "+", so a
        // rating of 12 shows "12+".
        if (isShowContentRating) {
            contentRatingView.visibility = View.VISIBLE
            contentRatingView.setText(channel.ageRating.toString() + "+")
        } else {
            contentRatingView.visibility = View.GONE
        }
        itemView.setOnClickListener {
            val adapter = adapter
            if (adapter != null) {
                // adapterPosition can be NO_POSITION (-1) while the layout changes;
                // getChannelAtPosition returns null for any out-of-range position, so such a tap
                // is ignored.
                val channelAtPosition = adapter.getChannelAtPosition(adapterPosition)
                if (channelAtPosition != null) {
                    ChannelSplashScreenActivity.StartMe(context, channelAtPosition.identifier)
                }
            }
        }
    }
}
