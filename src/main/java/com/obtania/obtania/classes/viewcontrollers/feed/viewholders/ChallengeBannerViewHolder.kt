/*
 * Shows a challenge banner in the feed with its title, image, a gradient bottom band and a
 * countdown, and acts as a CountDownListener. onBind stores the challenge, and that stored
 * challenge then feeds targetTime and each onTimeTick. The countdown text and the go button's
 * visibility follow it. The go button is visible only for an ongoing challenge and is hidden once
 * a tick finds the challenge expired.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.realm.Challenge
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextViewButton
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.loadNetworkImageWithLoadingDrawable

class ChallengeBannerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.item_challenge_feed_banner, parent, false)
), CountDownListener {
    private val bottomSectionBackground: View
    private val challengeBannerTextView: ObtaniaTextView
    private val challengeImageView: ObtaniaImageView
    private val goButton: ObtaniaTextViewButton
    private val timeTextView: ObtaniaTextView
    /**
     * Null until the first onBind; while null, targetTime is 0 and ticks show the ended text.
     */
    private var currentChallenge: Challenge? = null

    private fun onChallengeExpired() {
        goButton.visibility = View.GONE
    }

    /**
     * Both gradient ends get alpha 178 out of 255, about 70% opacity, whatever alpha the incoming
     * colors carry.
     */
    private fun updateBottomBackground(@ColorInt startColor: Int, @ColorInt endColor: Int) {
        ObtaniaViewUtils.setGradientBackgroundColor(
            bottomSectionBackground,
            ColorUtils.setAlphaComponent(startColor, 178),
            ColorUtils.setAlphaComponent(endColor, 178)
        )
    }

    /**
     * Read by the countdown source; 0 when no challenge is bound.
     */
    override val targetTime: Long
        get() = if (currentChallenge != null) currentChallenge!!.targetTime else 0

    fun onBind(challenge: Challenge) {
        currentChallenge = challenge
        challengeBannerTextView.text = challenge.title
        challengeBannerTextView.hideIfEmptyText(false)
        timeTextView.setTextColor(challenge.timeLeftTextColor.getColorAsInt())
        updateBottomBackground(challenge.bannerStartColor.getColorAsInt(), challenge.bannerEndColor.getColorAsInt())
        challengeImageView.loadNetworkImageWithLoadingDrawable(UrlHelper.ImageCategory.Challenge, challenge.imageIfn,
            ObtaniaGlideUtils.getClearLoadingDrawable(itemView.context))
        itemView.setOnClickListener {
        }
        // Sets the go button's visibility from isOngoing on every bind, so a recycled holder never
        // keeps the state of its previous challenge.
        if (currentChallenge != null) {
            if (currentChallenge!!.isOngoing) {
                goButton.visibility = View.VISIBLE
                goButton.setOnClickListener {
                }
            } else {
                goButton.visibility = View.GONE
            }
        }
    }

    /**
     * Assigns every view field from the inflated layout; these vals must be set here before any
     * bind or tick reads them.
     */
    init {
        challengeBannerTextView = itemView.findViewById(R.id.challenge_banner)
        challengeImageView = itemView.findViewById(R.id.back_imageview)
        goButton = itemView.findViewById(R.id.go_button)
        timeTextView = itemView.findViewById(R.id.time_textview)
        bottomSectionBackground = itemView.findViewById(R.id.bottom_section)
    }

    /**
     * Formats the remaining time into the challenge's own prefix string, or the
     * Challenge_has_ended string when nothing is bound. It then hides the go button once the
     * challenge reports expired, and the button stays hidden until the next onBind.
     */
    override fun onTimeTick(currentTimeMillis: Long, timeLeftMillis: Long) {
        timeTextView.text = ResourceManager.getResourceString(
            if (currentChallenge != null) currentChallenge!!.timePrefix else R.string.Challenge_has_ended,
            timeLeftMillis.asSplitCountDownTimeString()
        )
        if (currentChallenge != null && currentChallenge!!.isExpired) {
            onChallengeExpired()
        }
    }
}
