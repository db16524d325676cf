/*
 * Shows a collection-value row in a RecyclerView: item, print and completed-set counts, the
 * current level with its progress bar, and a gift animation that loops while unclaimed rewards
 * exist. Binding a row with a nonzero delta starts a chain of animations, each started from the
 * end callback of the one before: the delta label fades out, the score grows, the delta fades back
 * in, the score counts toward its target while the progress bar follows, and the text sizes shrink
 * back. When the change reaches the top of the current level, the count stops at that level's
 * maximum, the level icons and texts are swapped, and the chain restarts from that maximum with
 * the rest of the stored delta. The fields collectionValueLevelRange,
 * currentCollectionValueForAnimations and the two tier flags carry state between these steps, so a
 * second chain started while one runs would overwrite them.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.viewmodels.CollectionValueLevelRange
import com.obtania.obtania.classes.components.viewmodels.LevelViewsViewHolder
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal.CollectionItemsUI
import com.obtania.obtania.classes.viewcontrollers.collection.roadmap.CollectionRoadmapActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.dpToPx
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.ViewHolderCollectionValueBinding
import com.obtania.obtania.models.data.CollectionValueLevel
import com.obtania.obtania.models.ext.retrieveCollectionValue
import com.obtania.obtania.models.realm.Badge
import com.obtania.obtania.models.realm.CollectionValue
import com.obtania.obtania.quiddcore.OnAnimationEndListener
import com.obtania.obtania.quiddcore.sources.utils.VibrationUtils
import com.obtania.obtania.ui.extensions.getDeltaPair
import com.obtania.obtania.ui.extensions.getLevelRangeForCollectionValue
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.utils.RealmUtils

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.log10
import kotlin.math.max

/**
 * The function parameter is called with the bound item when the row is clicked.
 * onLevelUpAnimationFinished is called only when a value animation ends without any tier change.
 */
class CollectionValueViewHolder(
    private val binding: ViewHolderCollectionValueBinding,
    private val onLevelUpAnimationFinished: () -> Unit,
    function: ((CollectionItemsUI) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * JvmOverloads generates overloads so Java callers can leave out the trailing defaulted
         * arguments.
         */
        @JvmOverloads
        fun newInstance(
            parent: ViewGroup,
            function: ((CollectionItemsUI) -> Unit)? = null,
            onLevelUpAnimationFinished: () -> Unit = {}
        ): CollectionValueViewHolder {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            val binding = ViewHolderCollectionValueBinding.inflate(parent.layoutInflater, parent, false)
            return CollectionValueViewHolder(binding, onLevelUpAnimationFinished, function)
        }
    }

    /**
     * Value where the current animation segment stops, clamped to a level boundary on a tier
     * change. onProgressBarCompleteAnimationEnd reads it as the start of the next segment.
     */
    private var currentCollectionValueForAnimations: Long = 0
    private val presentAnimation: Animator
    /**
     * Read by the present animation's end listener so that a cancel on detach does not restart the
     * loop.
     */
    private var isItemViewDetached = false
    /**
     * Level range for the value at the start of the current bind or segment; replaced by onBind
     * and playValueChangeAnim, and used by every later step of the chain.
     */
    private var collectionValueLevelRange: CollectionValueLevelRange? = null

    private val isRunningValueAnimations = AtomicBoolean(false)
    /**
     * At most one of the two tier flags is true; both are reset at the start of each
     * playValueChangeAnim.
     */
    private var isTierUpAnimation: Boolean = false
    private var isTierDownAnimation: Boolean = false
    private val levelViewsViewHolder = LevelViewsViewHolder(itemView)
    /**
     * Kept so the click listener sees the most recently bound row.
     */
    private var currentItem: CollectionItemsUI? = null

    init {
        // The item is read when the click happens, not when the listener is created, so clicks
        // follow rebinds; a null item or a null function makes the click do nothing.
        itemView.setOnClickListener { currentItem?.let { function?.invoke(it) } }
        // The present animation restarts itself when it ends, through
        // playPresentAnimationIfNeeded. It therefore keeps looping for as long as unclaimed
        // rewards exist and the item view is attached, and stops once the count reaches 0 or
        // the item view leaves the window. It resumes when the item view is attached again.
        presentAnimation = AnimatorInflater.loadAnimator(itemView.context, R.animator.present_open).apply {
            // Applies on every start, so each loop of the gift animation waits one second before
            // it plays.
            startDelay = 1000
            setTarget(binding.giftImageView)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Animator also calls onAnimationEnd after a cancel, so without this check the
                    // cancel in onViewDetachedFromWindow would start the animation again at once.
                    if (!isItemViewDetached) playPresentAnimationIfNeeded()
                }
            })
        }
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                isItemViewDetached = false
                playPresentAnimationIfNeeded()
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Set before the cancel below so the end callback that the cancel triggers already
                // sees the view as detached.
                isItemViewDetached = true
                presentAnimation.cancel()
            }
        })
    }

    fun onBind(currentItem: CollectionItemsUI.CollectionValueRow?) {
        // Stored before the null check, so binding a null row clears the clickable item.
        this.currentItem = currentItem
        currentItem ?: return
        // A row without a collection value keeps its earlier texts and level views.
        val collectionValue = currentItem.collectionValue ?: return
        val user = currentItem.user
        // A missing user shows 0 for all three counts.
        binding.itemCountTextView.text = asCommaString(user?.countQuidds ?: 0)
        binding.printsCountTextView.text = asCommaString(user?.countPrints ?: 0)
        binding.setsCompleteCountTextView.text = asCommaString(user?.countSetsCompleted ?: 0)
        binding.roadmapLabelTextView.setOnClickListener {
            CollectionRoadmapActivity.startMe(it.context)
        }
        // Draws the row at its starting value first; the animation below then moves it toward
        // value plus delta.
        onBind(collectionValue)
        if (collectionValue.delta != 0L) playValueChangeAnim(collectionValue)
    }

    fun onBind(collectionValue: CollectionValue) {
        // With no range found, populateLevelViews is skipped and the progress bar is set to 0.
        collectionValueLevelRange = CollectionValueLevel.getLevelRangeForCollectionValue(collectionValue.collectionValue)
        collectionValueLevelRange?.populateLevelViews(levelViewsViewHolder)
        levelViewsViewHolder.currentLevelProgressBar.progress = collectionValueLevelRange?.getCurrentProgressOutOf100(collectionValue.collectionValue) ?: 0

        // Sets a new background before playPresentAnimationIfNeeded tints or clears it.
        binding.roadmapLabelTextView.setBackgroundResource(R.drawable.ic_prize_background)
        playPresentAnimationIfNeeded()

        levelViewsViewHolder.currentValueTextView.text = asCommaString(collectionValue.collectionValue)

        val valueChangeTextView = levelViewsViewHolder.valueChangeTextView
        // A value-change animation may have left this label at alpha 0, so it is made visible
        // again.
        valueChangeTextView.alpha = 1f
        val pair = collectionValue.getDeltaPair()
        valueChangeTextView.setTextColor(pair.first)
        valueChangeTextView.text = pair.second
    }

    fun playValueChangeAnim(previousCollectionValue: CollectionValue) {
        isRunningValueAnimations.set(true)

        // The range comes from the starting value, so every later step of this segment uses the
        // level the value starts in.
        collectionValueLevelRange = CollectionValueLevel.getLevelRangeForCollectionValue(previousCollectionValue.collectionValue)

        isTierUpAnimation = false
        isTierDownAnimation = false

        // Clamps the delta to the level bounds and mutates the passed object. Example: range 1000
        // to 5000, value 4000, delta 3000 gives 7000, which is at least 5000, so this is a tier up
        // and delta becomes 5000 - 4000 = 1000.
        if (previousCollectionValue.collectionValue + previousCollectionValue.delta >= (collectionValueLevelRange?.maxValue ?: 0L)) {
            isTierUpAnimation = true
            previousCollectionValue.delta = (collectionValueLevelRange?.maxValue
                    ?: 0L) - previousCollectionValue.collectionValue
        } else if (previousCollectionValue.collectionValue + previousCollectionValue.delta < (collectionValueLevelRange?.minValue
                        ?: 0L)) {
            // Example: same range, value 4000, delta -3500 gives 500, below 1000, so this is a
            // tier down and delta becomes 1000 - 4000 = -3000.
            isTierDownAnimation = true
            previousCollectionValue.delta = (collectionValueLevelRange?.minValue
                    ?: 0L) - previousCollectionValue.collectionValue
        }

        // In the examples above this is 5000 for the tier up and 1000 for the tier down.
        currentCollectionValueForAnimations = previousCollectionValue.collectionValue + previousCollectionValue.delta

        //part one, value change.
        val animator = ObjectAnimator.ofFloat(levelViewsViewHolder.valueChangeTextView, "alpha", 1f, 0f)
        animator.duration = 200
        val animSet = AnimatorSet()
        animSet.playTogether(animator)
        animSet.addListener(object : OnAnimationEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                // Set while the label is invisible; fadeInDelta then animates its size from 12 to
                // 18.
                levelViewsViewHolder.valueChangeTextView.textSize = 4f
                zoomInOnTheScore(previousCollectionValue)
            }
        })
        animSet.start()
    }

    private fun zoomInOnTheScore(collectionValue: CollectionValue) {
        // Shows the starting value before the count begins in animateTheValueDelta.
        levelViewsViewHolder.currentValueTextView.text = asCommaString(collectionValue.collectionValue)
        // ObjectAnimator drives TextView.setTextSize(float), so these values are in sp. 22 is the
        // size returnToNormal shrinks back from.
        val anim = ObjectAnimator.ofFloat(levelViewsViewHolder.currentValueTextView, "textSize", 16f, 22f).apply {
            duration = 200
            interpolator = FastOutSlowInInterpolator()
        }
        anim.addListener(object : OnAnimationEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                fadeInDelta(collectionValue)
            }
        })
        anim.start()
    }

    private fun fadeInDelta(collectionValue: CollectionValue) {
        val valueChangeTextView = levelViewsViewHolder.valueChangeTextView
        // Uses the delta as clamped by playValueChangeAnim, so after a tier-up clamp the label
        // shows 1000 rather than 3000 in that example.
        val pair = collectionValue.getDeltaPair()
        valueChangeTextView.setTextColor(pair.first)
        valueChangeTextView.text = pair.second

        val animSetXY = ObjectAnimator.ofFloat(levelViewsViewHolder.valueChangeTextView, "textSize", 12f, 18f)
        animSetXY.duration = 400
        animSetXY.interpolator = OvershootInterpolator()

        val animSet = ObjectAnimator.ofFloat(levelViewsViewHolder.valueChangeTextView, "alpha", 0f, 1f)
        animSet.duration = 400
        animSet.interpolator = OvershootInterpolator()
        val animatorSet = AnimatorSet().apply {
            playTogether(animSetXY, animSet)
        }
        animatorSet.addListener(object : OnAnimationEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                animateTheValueDelta(collectionValue)
            }
        })
        animatorSet.start()
    }

    private fun animateTheValueDelta(collectionValue: CollectionValue) {
        val animator = (ObjectAnimator.ofFloat(0f, 1f)).apply {
            // The log term adds little: a delta of 1000 gives 3 / 5 = 0.6, truncated to 0, so 300
            // ms, and no Long delta adds more than 3 ms. A negative delta gives NaN, which
            // converts to 0, so it also lasts 300 ms.
            duration = max((log10(collectionValue.delta.toDouble()) / 5).toLong(), 0L) + 300L
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Example: value 4000, delta 1000, fraction 0.5 gives 4500 on screen. At fraction
                // 1 the text reaches the clamped target.
                val number = collectionValue.collectionValue + (collectionValue.delta * animatedFraction).toLong()
                levelViewsViewHolder.currentValueTextView.text = asCommaString(number)

                collectionValueLevelRange?.let {
                    // Progress is measured in the starting level's range, so a tier-up segment
                    // ends at that level's maximum.
                    val prog = it.getCurrentProgressOutOf100(number)
                    levelViewsViewHolder.currentLevelProgressBar.progress = prog
                }
            }
            addListener(object : OnAnimationEndListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // The branches are tried in order, so on old SDKs even a tier up skips to the
                    // end; only one tier flag can be true.
                    when {
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> //cannot have tier animations below this base
                            doSkipToEndAnim()
                        isTierDownAnimation -> // you can't tier down to animate, just jump to the end
                            doSkipToEndAnim()
                        isTierUpAnimation -> // you can jump tiers so we need to do some good old fashioned animation for this
                            if (AppPrefs.getInstance().checkAndSetIsFirstCollectionValueAnimation()) //it is the 1st in a series to my logic so just skip to end
                                doSkipToEndAnim()
                            else
                                runProgressBarCompleteAnimation(collectionValueLevelRange?.isFinalTier() ?: false)
                        else -> // no tier change, the value animation is sufficient.
                            onLevelUpAnimationFinished()
                    }
                    // Runs in every branch, after a 300 ms delay, at the same time as the tier-up
                    // or skip animations started above.
                    returnToNormal(collectionValue)
                }
            })
        }
        animator.start()
    }

    //returns to normal size after the value delta animation finishes
    private fun returnToNormal(collectionValue: CollectionValue) {
        // Start sizes match the end sizes of zoomInOnTheScore (22) and fadeInDelta (18).
        val scoreAnim = ObjectAnimator.ofFloat(levelViewsViewHolder.currentValueTextView, "textSize", 22f, 16f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
        }
        val deltaAnim = ObjectAnimator.ofFloat(levelViewsViewHolder.valueChangeTextView, "textSize", 18f, 12f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
        }

        AnimatorSet().apply {
            playTogether(scoreAnim, deltaAnim)
            startDelay = 300
            start()
        }
    }

    // vibrates, then lifts the next level icon on the final tier or shrinks it otherwise
    private fun runProgressBarCompleteAnimation(isFinalTier: Boolean) {
        // Both branches end in dropProgressBarProgress, through different icon animations.
        VibrationUtils.provideShortHapticFeedback()
        if (isFinalTier) {
            // Raises the icon by 30 dp with a strong overshoot before the rotate-and-shrink
            // animation.
            levelViewsViewHolder.nextLevelIconContainer.animate().translationY((-30f).dpToPx()).apply {
                interpolator = OvershootInterpolator(3f)
                duration = 600
                withEndAction { performLevelUpIconSpecialAnimation(isFinalTier) }
                start()
            }
        } else
            performTierUpIconChange(isFinalTier)
    }

    private fun performTierUpIconChange(isFinalTier: Boolean) {
        // The icon is left at scale 0 here; popNextLevelIconIntoPlace scales it back to 1.
        levelViewsViewHolder.nextLevelIconContainer.animate().scaleX(0f).scaleY(0f).apply {
            duration = 300
            interpolator = AccelerateInterpolator()
            withEndAction { dropProgressBarProgress(isFinalTier) }
            start()
        }
    }

    private fun performLevelUpIconSpecialAnimation(isFinalTier: Boolean) {
        val animSet = AnimatorSet()
        // The animator is loaded fresh on each call and targets the next-level icon container.
        val popOut = AnimatorInflater.loadAnimator(itemView.context, R.animator.rotate_scale_down)
        popOut.setTarget(levelViewsViewHolder.nextLevelIconContainer)
        animSet.play(popOut)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {

                levelViewsViewHolder.nextLevelIconContainer.apply {
                    // Scale is forced to 0 and the 30 dp lift is undone, so the icon is hidden and
                    // back in place before popNextLevelIconIntoPlace scales it up.
                    scaleX = 0f
                    scaleY = 0f
                    translationX = 0f
                    // A zero-duration animation is used so dropProgressBarProgress runs through
                    // withEndAction once the translation reset is applied.
                    animate().translationY(0f.dpToPx()).apply {
                        duration = 0
                        withEndAction {
                            dropProgressBarProgress(isFinalTier)
                        }
                        start()
                    }
                }

            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animSet.start()
    }

    // on the final tier the current level icon is shrunk, swapped and popped back before the title changes
    private fun animateCurrentLevelIconChanges(isFinalTier: Boolean) {
        // On the final tier the current icon shrinks in 100 ms, the new one loads and overshoots
        // back in 200 ms before the title changes; otherwise the title change is just posted 200
        // ms later.
        if (isFinalTier) {
            val currentLevelIconImageView = levelViewsViewHolder.currentLevelIconImageView
            currentLevelIconImageView.animate().scaleX(0f).scaleY(0f).apply {
                duration = 100
                interpolator = AccelerateInterpolator()
                withEndAction {
                    collectionValueLevelRange?.loadCurrentLevelIconIntoImageView(levelViewsViewHolder.currentLevelIconImageView, true)
                    currentLevelIconImageView.animate().scaleX(1.0f).scaleY(1.0f).apply {
                        interpolator = OvershootInterpolator(6.0f)
                        duration = 200
                        withEndAction {
                            animateCurrentLevelTextChange(isFinalTier)
                        }
                        start()
                    }
                }
                start()
            }
        } else
            itemView.postDelayed({ animateCurrentLevelTextChange(isFinalTier) }, 200)
    }

    private fun animateCurrentLevelTextChange(isFinalTier: Boolean) {
        // After the title changes, the next-level pop is posted 400 ms later with an overshoot
        // tension of 4 on the final tier and 2 otherwise.
        collectionValueLevelRange?.setCurrentLevelTitleText(levelViewsViewHolder.currentLevelTextSwitcher, true)

        //allow 400 milliseconds for changing the level
        itemView.postDelayed({ popNextLevelIconIntoPlace(if (isFinalTier) 4.0f else 2.0f) }, 400)
    }

    private fun dropProgressBarProgress(isFinalTier: Boolean) {
        // Runs while the next-level icon is at scale 0, so the swap is hidden until
        // popNextLevelIconIntoPlace.
        collectionValueLevelRange?.setNextLevelIconToNewLevel(levelViewsViewHolder)

        // The bar restarts empty for the new level; the next segment of the chain fills it again.
        levelViewsViewHolder.currentLevelProgressBar.progress = 0

        if (isFinalTier)
            // The bar colour changes only on the final tier.
            collectionValueLevelRange?.setProgressBarColor(levelViewsViewHolder.currentLevelProgressBar, levelViewsViewHolder.progressBarBackgroundKnob, true)

        animateCurrentLevelIconChanges(isFinalTier)
    }

    ///changes the text and pops the new icons into place
    private fun popNextLevelIconIntoPlace(returnScale: Float) {
        ///reduces the current text to 0 scale
        levelViewsViewHolder.nextValueTextView.animate().scaleX(0.0f).scaleY(0.0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 200
            withEndAction {
                // The texts are replaced while the value text is at scale 0, then both views pop
                // back.
                collectionValueLevelRange?.setNextLevelText(levelViewsViewHolder.nextLevelTextView, true)
                collectionValueLevelRange?.setNextValueText(levelViewsViewHolder.nextValueTextView, true)

                //pops the text back to normal
                levelViewsViewHolder.nextValueTextView.animate().scaleX(1f).scaleY(1f).apply {
                    interpolator = OvershootInterpolator(returnScale)
                    duration = 200
                    start()
                }
                //pops the icon back to normal
                levelViewsViewHolder.nextLevelIconContainer.animate().scaleX(1f).scaleY(1f).apply {
                    interpolator = OvershootInterpolator(returnScale)
                    duration = 300
                    // Ending the icon pop restarts the value chain for the rest of the delta.
                    withEndAction { onProgressBarCompleteAnimationEnd() }
                    start()
                }
            }
            start()
        }
    }

    //checks if the user has earned a prize and if so animates the present opening icon
    private fun playPresentAnimationIfNeeded() {
        // Called from onBind, from attach and from the animation's own end, so this check stops a
        // second start while it plays or waits in its delay.
        if (presentAnimation.isRunning) return

        // A missing reward badge counts as 0, which clears the label tint.
        val countUnclaimedRewards = RealmUtils.getBadgeById(Badge.Type.Reward_Available.identifier)?.notificationCount ?: 0
        if ((countUnclaimedRewards > 0)) {
            presentAnimation.start()

            binding.roadmapLabelTextView.let {
                // mutate keeps the colour filter off other drawables loaded from the same
                // resource.
                it.background.mutate().colorFilter =
                        PorterDuffColorFilter(asColor(R.color.roadmap_label_background), PorterDuff.Mode.SRC_ATOP)
                it.invalidate()
            }
        } else {
            binding.roadmapLabelTextView.let {
                // The background may be null here, so both calls are skipped in that case.
                it.background?.mutate()?.colorFilter = null
                it.invalidate()
            }
        }
    }

    //called when the progress bar goes from 0 to max over the course of the tier up animations.
    private fun onProgressBarCompleteAnimationEnd() {
        // Example: stored value 7000 and segment target 5000 give delta 2000 and start value 5000.
        // The range is then looked up again for 5000. The retrieved object is changed in place.
        val collectionValue = AppPrefs.getInstance().retrieveCollectionValue()
        collectionValue?.let {
            it.delta = it.collectionValue - currentCollectionValueForAnimations
            val finalValue = currentCollectionValueForAnimations
            it.collectionValue = finalValue
            playValueChangeAnim(it)
        }
    }

    private fun doSkipToEndAnim() {
        // animate the views fading out
        binding.levelViewsContainer.constraintLayout.animate().alpha(0f).apply {
            duration = 1000
            withEndAction {
                //update the views to the new values
                onBind(AppPrefs.getInstance().retrieveCollectionValue())
                val collectionValue = AppPrefs.getInstance().retrieveCollectionValue()
                val value = collectionValue.collectionValue
                levelViewsViewHolder.currentValueTextView.text = asCommaString(value)
                val pair = collectionValue.getDeltaPair()
                val textColor = pair.first
                levelViewsViewHolder.valueChangeTextView.setTextColor(textColor)
                levelViewsViewHolder.valueChangeTextView.text = pair.second
                // Fades the container back in over one second.
                binding.levelViewsContainer.constraintLayout.animate().apply {
                    alpha(1f)
                    duration = 1000
                    withEndAction {
                    }
                    start()
                }
            }
            start()
        }
    }
}
