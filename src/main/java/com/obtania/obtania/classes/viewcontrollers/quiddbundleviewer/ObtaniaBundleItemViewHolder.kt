/*
 * Binds one bundle item into a preview layout that has a front image and a back image, and plays
 * tap animations on it. onBind resets shared state and the front view, loads the front image, and
 * then, for cards only, readies the back image so a tap can flip between faces. Taps arrive
 * through the touch listener's onClick, which picks a card flip or a sticker pop. Long press and
 * press release show the preview and hide it again, but only while preview mode is on. The last
 * started animator is kept so a new animation is skipped while it runs, and so onUnBind can cancel
 * it.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaPreviewLayout
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaDisplayItem
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.itemtouchlistener.ObtaniaViewerItemTouchListener
import com.obtania.obtania.quiddcore.sources.ui.transformations.ObtaniaShadowTransformation
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils
import com.obtania.obtania.ui.extensions.findViewById

class ObtaniaBundleItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(
            parent.context
        )
            .inflate(R.layout.item_obtania_bundle_obtania_item, parent, false)
    ), ObtaniaViewerItemTouchListener.Companion.ItemListener {

    private val obtaniaPreviewLayout: ObtaniaPreviewLayout = findViewById(R.id.obtania_preview_layout)
    private var frontImageView: ObtaniaImageView = findViewById(R.id.obtania_front_imageview)
    private var backImageView: ObtaniaImageView = findViewById(R.id.obtania_back_imageview)

    private var isAnimating = false
    /**
     * The most recent pop or flip set. A new animation starts only once this is no longer running,
     * and onUnBind cancels it.
     */
    private var lastAnimator: Animator? = null
    /**
     * Which face a card shows. It is set from the bind flag and toggled as each flip starts, so it
     * names the face the card is turning to.
     */
    private var isShowingFront = true
    private var flipEnable = false
    /**
     * True only for Card items, and decides whether onClick flips or pops.
     */
    private var isCardBinded = false

    override fun isLongPressEnable(): Boolean {
        return obtaniaPreviewLayout.isPreviewModeEnable()
    }

    /**
     * The order matters: bindSharedInfo first resets every view to the front-facing default, and
     * bindBackSharedInfo then overrides that for a card shown back first.
     */
    fun onBind(obtania: ObtaniaDisplayItem, showFront: Boolean) {
        bindSharedInfo(obtania)
        loadImage(
            frontImageView,
            obtania.getImageNameFront(),
            obtania.getProductType() == Enums.ObtaniaProductType.Sticker
        )
        bindBackSharedInfo(obtania, showFront)
    }

    override fun onClick() {
        if (!obtaniaPreviewLayout.isPreviewModeEnable() && !isAnimating) {
            when (isCardBinded) {
                true -> animateCardFlip()
                false -> animateStickerPop()
            }
        }
    }

    /**
     * Called when the view is recycled, so a flip or pop still running stops changing views that
     * will next be bound to another item.
     */
    fun onUnBind() {
        obtaniaPreviewLayout.setListener(null)
        lastAnimator?.cancel()
    }

    override fun onLongPress() {
        obtaniaPreviewLayout.animateFullVisible()
    }

    /**
     * Returns the layout to semi-hidden only if it is still in preview mode.
     */
    override fun onPressFinish() {
        if (obtaniaPreviewLayout.isPreviewModeEnable()) {
            obtaniaPreviewLayout.animateSemiHidden()
        }
    }

    /**
     * Only cards get a back face. The back view, mirrored in bindSharedInfo, is unmirrored here
     * and made visible but transparent, so the first flip can show it. With showFront false, the
     * two faces are swapped by alpha alone, front at 0 and back at 1, with no rotation.
     */
    private fun bindBackSharedInfo(obtania: ObtaniaDisplayItem, showFront: Boolean){
        when (obtania.getProductType()) {
            Enums.ObtaniaProductType.Card -> {
                backImageView.run {
                    // A large camera distance flattens the perspective of the rotationY flip,
                    // which keeps the card from distorting as it turns.
                    this.cameraDistance = 8000f * 1f
                    this.scaleX = 1f
                    this.alpha = 0f
                    this.visibility = View.VISIBLE
                }

                isShowingFront = showFront
                flipEnable = true
                loadImage(backImageView, obtania.getImageNameBack(), false)
                if (!showFront) {
                    frontImageView.run {
                        this.scaleX = 1f
                        this.alpha = 0f
                        this.visibility = View.VISIBLE
                    }

                    backImageView.run {
                        this.scaleX = 1f
                        this.alpha = 1f
                        this.visibility = View.VISIBLE
                    }
                }
            }

            else -> { /* NO-OP */ }
        }
    }

    private fun bindSharedInfo(obtania: ObtaniaDisplayItem) {
        obtaniaPreviewLayout.run {
            // Preview mode turns on when the user owns no prints of this obtania.
            setPreviewMode(obtania.getCountPrintsOwned() <= 0)
            setPreviewNumber(obtania.getPositionInSet())
            setHandleTouchEvent(false)
            setListener(null)
        }

        when (obtania.getProductType()) {
            Enums.ObtaniaProductType.Card -> frontImageView.run {
                this.scaleX = 1f
                this.scaleY = 1f
                this.alpha = 1f
                this.rotationY = 0f
                this.visibility = View.VISIBLE
                this.cameraDistance = 8000f * 1f
            }

            else -> {
                frontImageView.run {
                    scaleX = 1f
                    scaleY = 1f
                    alpha = 1f
                    rotationY = 0f
                    visibility = View.VISIBLE
                    cameraDistance = 8000f * 1f
                }
            }
        }

        // These flags are reset on every bind because holders are reused for items of other types;
        // bindBackSharedInfo may then change them for cards.
        isCardBinded = obtania.getProductType() == Enums.ObtaniaProductType.Card
        isShowingFront = true
        flipEnable = false

        // Hidden by default; only bindBackSharedInfo makes it visible, and only for cards.
        backImageView.run {
            this.scaleX = -1f
            this.scaleY = 1f
            this.rotationY = 0f
            this.visibility = View.GONE
        }
        // A plain click on the item view pops for any product type.
        itemView.setOnClickListener {
            animateStickerPop()
        }
    }

    /**
     * Sticker items get the sticker placeholder and all other items the card placeholder. Every
     * image gets the shadow transformation.
     */
    private fun loadImage(imageView: ObtaniaImageView, imageName: String?, isSticker: Boolean) {
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            imageView,
            UrlHelper.ImageCategory.Obtania,
            imageName,
            placeholderResource = if (isSticker) R.drawable.placeholder_sticker
            else R.drawable.placeholder_card,
            glideTransformation = ObtaniaShadowTransformation()
        )
    }

    private fun animateStickerPop() {
        synchronized(this) {
            // takeIf returns the animator only while it is running. So the elvis block, which
            // builds and starts a new set, runs only when no earlier animation is still going.
            lastAnimator?.takeIf { it.isRunning } ?: kotlin.run {
                val set = AnimatorSet()
                val animators: Array<Animator> =
                    arrayOf(scaleDownAnimation(itemView), scaleUpAnimation(itemView))
                // The view shrinks to 0.9 and then grows back to 1, in two 100 ms steps, about 200
                // ms in all.
                set.playSequentially(*animators)
                set.start()

                SoundUtils.play("pop_sticker.mp3")
                lastAnimator = set
            }
        }
    }

    private fun animateCardFlip() {
        synchronized(this) {
            lastAnimator?.takeIf { it.isRunning } ?: kotlin.run {
                val set = AnimatorSet()

                // Example: with the front showing, the front turns from 0 to 90 degrees and fades
                // out. The back then turns from -90 to 0 degrees and grows from 0.7 to 1.
                // isShowingFront becomes false before the set starts.
                val showingView = if (isShowingFront) frontImageView else backImageView
                val hidingView = if (isShowingFront) backImageView else frontImageView

                isShowingFront = !isShowingFront

                val flipOverAnimatorSet: Array<Animator> =
                    arrayOf(flipToMid(showingView), flipFromMid(hidingView))
                set.playSequentially(*flipOverAnimatorSet)
                set.start()
                SoundUtils.play("flip_card.mp3")
                lastAnimator = set
            }
        }
    }

    private fun scaleDownAnimation(view: View): Animator {
        val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f)
        val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f)

        val scaleDown = AnimatorSet()
        scaleDown.playTogether(scaleDownX, scaleDownY)

        scaleDown.duration = 100

        return scaleDown
    }

    private fun scaleUpAnimation(view: View): Animator {
        val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1f)
        val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1f)

        val scaleDown = AnimatorSet()
        scaleDown.playTogether(scaleDownX, scaleDownY)

        scaleDown.duration = 100

        return scaleDown
    }

    /**
     * Second half of a flip: the face starts edge-on and turns into view. Start values are applied
     * in onAnimationStart because, in a sequential set, this view waits hidden until the first
     * half ends. Both end and cancel leave the face fully shown at scale 1.
     */
    private fun flipFromMid(view: View): Animator {
        val startAlpha = 1f
        val startScaleX = 0.7f
        val startScaleY = 0.7f
        val endAlpha = 1f
        val endScaleX = 1f
        val endScaleY = 1f
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", startScaleX, endScaleX)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", startScaleY, endScaleY)
        val rotateY = ObjectAnimator.ofFloat(view, "rotationY", -90f, 0f)
        val rotateOut = AnimatorSet()
        rotateOut.playTogether(scaleX, scaleY, rotateY)
        rotateOut.duration = 100
        rotateOut.addListener(object: Animator.AnimatorListener{
            override fun onAnimationStart(animator: Animator) {
                // The pivot sits at the view centre so rotation and scaling stay centred.
                view.pivotX = view.measuredWidth / 2f
                view.pivotY = view.measuredHeight / 2f
                view.alpha = startAlpha
                view.scaleX = startScaleX
                view.scaleY = startScaleY
            }

            override fun onAnimationEnd(animator: Animator) {
                view.alpha = endAlpha
                view.scaleX = endScaleX
                view.scaleY = endScaleY
            }

            override fun onAnimationCancel(animator: Animator) {
                view.alpha = endAlpha
                view.scaleX = endScaleX
                view.scaleY = endScaleY
            }

            override fun onAnimationRepeat(animator: Animator) { /*NO-OP*/
            }

        })
        return rotateOut
    }

    /**
     * First half of a flip: the face turns edge-on and shrinks to 0.7, and its alpha then drops to
     * 0 so it stays hidden. Scale and rotation are left at their end values. flipFromMid resets
     * them when this view next turns back in.
     */
    private fun flipToMid(view: View): Animator {
        val startAlpha = 1f
        val startScaleX = 1f
        val startScaleY = 1f
        val endAlpha = 0f
        val endScaleX = 0.7f
        val endScaleY = 0.7f
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", startScaleX, endScaleX)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", startScaleY, endScaleY)
        val rotateY = ObjectAnimator.ofFloat(view, "rotationY", 0f, 90f)
        val rotateOut = AnimatorSet()
        rotateOut.playTogether(scaleX, scaleY, rotateY)
        rotateOut.duration = 100
        rotateOut.addListener(object: Animator.AnimatorListener{
            override fun onAnimationStart(animator: Animator) {
                view.pivotX = view.measuredWidth / 2f
                view.pivotY = view.measuredHeight / 2f
                view.alpha = startAlpha
                view.scaleX = startScaleX
                view.scaleY = startScaleY
            }

            override fun onAnimationEnd(animator: Animator) {
                view.alpha = endAlpha
            }

            override fun onAnimationCancel(animator: Animator) {
                view.alpha = endAlpha
            }

            override fun onAnimationRepeat(animator: Animator) { /*NO-OP*/
            }

        })
        return rotateOut
    }

    companion object
}
