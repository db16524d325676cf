/*
 * Shows a feature banner with an image, a title and an optional countdown, and opens the banner's
 * URL through DeepLinker on tap. onBind stores the banner and runs one tick at once. Later
 * onTimeTick calls refresh or hide the countdown text, and targetTime exposes the banner's
 * countdown timestamp.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.models.realm.FeatureBanner
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker
import com.obtania.obtania.ui.extensions.loadFeatureBannerImage

class FeatureBannerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cell_explore_feature_banner, parent, false)),
    CountDownListener {

    private val bannerImageView: SelfSizingImageView = itemView.findViewById(R.id.banner_imageview)
    private val titleTextView: ObtaniaTextView = itemView.findViewById(R.id.title_textview)
    private val statusTextView: ObtaniaTextView = itemView.findViewById(R.id.status_textView)
    private var featureBanner: FeatureBanner? = null
    private var deepLink: String? = null
    /**
     * Falls back to 0 until a banner is bound.
     */
    override val targetTime: Long get() {
        return featureBanner?.timestampCountdown ?: 0L
    }

    fun onBind(featureBanner: FeatureBanner) {
        this.featureBanner = featureBanner
        deepLink = featureBanner.url
        bannerImageView.loadFeatureBannerImage(featureBanner)
        titleTextView.text = featureBanner.title
        titleTextView.hideIfEmptyText(true)

        // deepLink is read when the card is tapped, so it always follows the most recent bind.
        itemView.setOnClickListener { DeepLinker.handleUrl(it.context, deepLink) }

        // Runs one tick at once with delta 0, so the status is set before the first timer tick.
        onTimeTick(System.currentTimeMillis(), 0)
    }

    override fun onTimeTick(time: Long, delta: Long) {
        // The stored timestamp is divided by 1000 before it is compared with time. For example,
        // timestampCountdown 5000 gives 5: with time 3 the text is the countdown prefix, a space,
        // then 2 formatted by asSplitCountDownTimeString, and with time 6 the view is hidden. A
        // null or empty countdownText adds neither prefix nor space.
        val targetTime = (featureBanner?.timestampCountdown ?: 0L) / 1000
        if (targetTime < time) {
            statusTextView.setVisibility(View.INVISIBLE)
        } else {
            statusTextView.text = (if (featureBanner?.countdownText.isNullOrEmpty()) "" else featureBanner?.countdownText + " ") + (targetTime - time).asSplitCountDownTimeString()
            statusTextView.setVisibility(View.VISIBLE)
        }
    }
}
