/*
 * Shows a coin-claim offer with two buttons and plays a coin sound when set up. The action button
 * reads a coin delta from the offer's CoinMqtt extras and runs the coin animation, or dismisses
 * the dialog when no delta is found. The watch-video button starts disabled and half transparent.
 * It becomes usable only after the end action chained onto the parent's enter animation runs its
 * delayed grow-and-bounce animation.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.offerdialog

import android.view.ViewPropertyAnimator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.users.coins.AdmobRewardedVideoManager
import com.obtania.obtania.models.mqtt.CoinMqtt
import com.obtania.obtania.models.realm.Offer
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaOnClickListener
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.DualStateMaterialButton
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils
import com.obtania.obtania.ui.extensions.visible
import java.util.HashMap

class ObdaDorOfferDialog(private val offer: Offer) : BaseOfferDialog(offer) {

    /**
     * Assigned in onSetupDialog; reading it earlier throws because it is lateinit.
     */
    private lateinit var watchVideoButton : DualStateMaterialButton

    override fun onSetupDialog() {
        val actionButton = this.actionButton
        actionButton.isDualStateEnabled = false
        actionButton.setOnClickListener(ObtaniaOnClickListener {
            val extras = offer.getExtrasObject()
            // Extras of any other type, or a missing interaction or delta, lead to a plain
            // dismiss.
            val coinMqtt = if (extras is CoinMqtt) extras else null
            val coinDelta = coinMqtt?.userInteraction?.coinDelta
            if (coinDelta != null) {
                runObdaDorAnimation(coinDelta)
            } else {
                onDismiss()
            }
        })

        // The !! makes setup throw if the card's layout has no such button.
        watchVideoButton = cardView.findViewById<DualStateMaterialButton>(R.id.watch_video_button)!!
        watchVideoButton.visible()
        watchVideoButton.isDualStateEnabled = false
        watchVideoButton.setOnClickListener(ObtaniaOnClickListener {
            val rewardedVideoManager = AdmobRewardedVideoManager(it.context)
            // The dialog is removed from the callback registered before startVideo is called.
            rewardedVideoManager.setOnVideoReadyCallback {
                onRemoveDialog()
            }.startVideo()
        })

        // animateWatchVideoButton later sets alpha back to 1 and enables the button.
        watchVideoButton.isEnabled = false
        watchVideoButton.alpha = 0.5f

        val imageView = offerImageView
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageResource(R.drawable.claim_coin_dialog_image)

        SoundUtils.play("coin_claim.mp3")
    }

    override val enterAnimations: HashMap<String, ViewPropertyAnimator>? get() {
        val hashMap = super.enterAnimations
        // If the map or its enter entry is missing, no button animation is chained and the map is
        // returned unchanged.
        hashMap?.get(BaseDialog.KEY_ANIMATION_ENTER)?.withEndAction {
            animateActionButton()
            animateWatchVideoButton()
        }
        return hashMap
    }

    private fun animateWatchVideoButton() {
        // Delay the watch video button
        watchVideoButton.postDelayed({
            watchVideoButton.animate()
                    .scaleX(1.15f)
                    .scaleY(1.15f)
                    .withEndAction {
                        watchVideoButton.alpha = 1f
                        watchVideoButton.isEnabled = true

                        watchVideoButton.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setInterpolator(BounceInterpolator())
                                .setDuration(300)
                                .start()
                    }
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(300)
                    .start()
        }, 350L)
    }

    override fun getLocalReference() = this
}
