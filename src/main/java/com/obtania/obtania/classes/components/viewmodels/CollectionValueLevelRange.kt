/*
 * Describes one step of collection-value progress: a value span from minValue to maxValue, plus
 * the level index and tier before and after it. It turns that step into a progress percentage,
 * level titles, tier icons, the target value and progress-bar colours. Callers bind the views
 * either through populateLevelViews or through the individual setters. Many methods take an
 * isNotif flag that switches the display from the current level to the next one, as a notification
 * about reaching it would need.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.graphics.PorterDuff
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.math.MathUtils
import androidx.core.widget.ContentLoadingProgressBar
import com.obtania.obtania.R
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.models.data.CollectionValueLevel
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.getLevelAt
import com.obtania.obtania.ui.extensions.getLevelRangeForCollectionValue
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.isHighestLevel
import com.obtania.obtania.ui.extensions.loadIconIntoImageView
import com.obtania.obtania.ui.extensions.setBarColor
import com.obtania.obtania.ui.extensions.visible

/**
 * currentLevelIndex and nextLevelIndex are passed to the CollectionValueLevel lookups. The tiers
 * pick Roman numerals or tier drawables.
 */
data class CollectionValueLevelRange(
    val minValue: Long, val maxValue: Long, private val currentLevelIndex: Int,
    private val nextLevelIndex: Int, private val currentTier: Int, private val nextTier: Int
) {
    // The highest level shows tiers as plain numbers, every other level as Roman numerals.
    private fun getTierText(tier: Int, currentLevelIndex: Int): String {
        return if (CollectionValueLevel.isHighestLevel(currentLevelIndex)) {
            ObtaniaApplication.integerNumberFormat.format(tier)
        } else {
            when (tier) {
                1 -> "I"
                2 -> "II"
                3 -> "III"
                4 -> "IV"
                else -> "V"
            }
        }
    }

    private fun getCurrentLevelText(): String {
        return CollectionValueLevel.getLevelAt(currentLevelIndex).title.asString() + " " + getTierText(
            currentTier, currentLevelIndex
        )
    }

    private fun getNextLevelText(): String {
        return CollectionValueLevel.getLevelAt(nextLevelIndex).title.asString() + " " + getTierText(
            nextTier, nextLevelIndex
        )
    }

    /**
     * Example: with min 1000 and max 2000, a value of 1500 gives 500 * 100.0 / 1000 = 50, and 2500
     * gives 150, clamped to 100. If min equals max, the division yields NaN or an infinity. toInt
     * turns these into 0 or an extreme Int, and clamp then returns 0 or 100.
     */
    fun getCurrentProgressOutOf100(currentValue: Long): Int {
        return MathUtils.clamp((((currentValue - minValue) * 100.0) / (maxValue - minValue)).toInt(), 0, 100)
    }

    /**
     * Usually the final tier means nextTier is 1, so the next step opens a new level. Only for a
     * notification whose next level is the highest does the check require nextTier 4 instead.
     */
    fun isFinalTier(isNotif: Boolean = false): Boolean {
        return if (CollectionValueLevel.isHighestLevel(nextLevelIndex) && isNotif) nextTier == 4
        else nextTier == 1
    }

    /**
     * A notification shows the next level's icon, because that is the level being announced.
     */
    fun loadCurrentLevelIconIntoImageView(imageView: ObtaniaImageView, isNotif: Boolean = false) {
        if (isNotif) {
            CollectionValueLevel.loadIconIntoImageView(nextLevelIndex, imageView)
        } else {
            CollectionValueLevel.loadIconIntoImageView(currentLevelIndex, imageView)
        }
    }

    /**
     * On the highest level, tiers have no artwork, so the tier is shown as text, for example "7",
     * and the image is hidden. On other levels, tier 1 takes the next level's own icon, tiers 2 to
     * 4 use their drawables, and any other tier falls back to the tier 5 drawable.
     */
    private fun loadNextLevelIconIntoImageView(
        nextImageView: ObtaniaImageView, fifthOrHigherTextView: TextView,
    ) {
        if (CollectionValueLevel.isHighestLevel(currentLevelIndex)) {
            nextImageView.invisible()
            fifthOrHigherTextView.visible()
            fifthOrHigherTextView.text = "$nextTier"
        } else {
            nextImageView.visible()
            when (nextTier) {
                1 -> CollectionValueLevel.loadIconIntoImageView(nextLevelIndex, nextImageView)
                2 -> nextImageView.setImageResource(R.drawable.ic_tier_02)
                3 -> nextImageView.setImageResource(R.drawable.ic_tier_03)
                4 -> nextImageView.setImageResource(R.drawable.ic_tier_04)
                else -> nextImageView.setImageResource(R.drawable.ic_tier_05)
            }
            nextImageView.setImageResource(
                when (nextTier) {
                    1 -> CollectionValueLevel.getLevelAt(nextLevelIndex).imageResID
                    2 -> R.drawable.ic_tier_02
                    3 -> R.drawable.ic_tier_03
                    4 -> R.drawable.ic_tier_04
                    else -> R.drawable.ic_tier_05
                }
            )
            fifthOrHigherTextView.invisible()
        }
    }

    fun populateLevelViews(levelViewsViewHolder: LevelViewsViewHolder) {
        loadCurrentLevelIconIntoImageView(levelViewsViewHolder.currentLevelIconImageView)
        loadNextLevelIconIntoImageView(
            levelViewsViewHolder.nextLevelIconImageView,
            levelViewsViewHolder.nextLevelIconTextView
        )
        // initial = false goes through setCurrentText, so the title appears without the switcher's
        // animation.
        setCurrentLevelTitleText(levelViewsViewHolder.currentLevelTextSwitcher, initial = false)
        setNextLevelText(levelViewsViewHolder.nextLevelTextView)
        setNextValueText(levelViewsViewHolder.nextValueTextView)
        setProgressBarColor(
            levelViewsViewHolder.currentLevelProgressBar, levelViewsViewHolder.progressBarBackgroundKnob
        )
    }

    /**
     * When initial is true, setText animates the switcher to the new title. Otherwise the title is
     * replaced in place. isNotif shows the next level's title instead of the current one.
     */
    fun setCurrentLevelTitleText(
        textSwitcher: TextSwitcher,
        isNotif: Boolean = false,
        initial: Boolean = true,
    ) {
        if (initial) textSwitcher.setText(
            if (isNotif) getNextLevelText() else getCurrentLevelText()
        )
        else textSwitcher.setCurrentText(
            if (isNotif) getNextLevelText() else getCurrentLevelText()
        )
    }

    /**
     * Advances the next icon one tier past nextTier. If the next level is the highest, it shows
     * text: nextTier 3 becomes "4". Otherwise, tiers 2 to 5 use drawables. Any other value, such
     * as 6 from nextTier 5, loads the icon of the level after nextLevelIndex.
     */
    fun setNextLevelIconToNewLevel(levelViewsViewHolder: LevelViewsViewHolder) {
        if (CollectionValueLevel.isHighestLevel(nextLevelIndex)) {
            levelViewsViewHolder.nextLevelIconImageView.invisible()
            levelViewsViewHolder.nextLevelIconTextView.visible()
            levelViewsViewHolder.nextLevelIconTextView.text = "${nextTier + 1}"
        } else {
            levelViewsViewHolder.nextLevelIconImageView.visible()
            when (nextTier + 1) {
                2 -> {
                    levelViewsViewHolder.nextLevelIconImageView.setImageResource(R.drawable.ic_tier_02)
                }
                3 -> {
                    levelViewsViewHolder.nextLevelIconImageView.setImageResource(R.drawable.ic_tier_03)
                }
                4 -> {
                    levelViewsViewHolder.nextLevelIconImageView.setImageResource(R.drawable.ic_tier_04)
                }
                5 -> {
                    levelViewsViewHolder.nextLevelIconImageView.setImageResource(R.drawable.ic_tier_05)
                }
                else -> {
                    val imageView = levelViewsViewHolder.nextLevelIconImageView
                    CollectionValueLevel.loadIconIntoImageView(nextLevelIndex + 1, imageView)
                }
            }
            levelViewsViewHolder.nextLevelIconTextView.invisible()
        }
    }

    fun setNextLevelText(textView: TextView, isNotif: Boolean = false) {
        textView.text = R.string.Next.asString()
    }

    /**
     * For notifications, this shows the maxValue of the range that getLevelRangeForCollectionValue
     * finds for this step's maxValue, rather than maxValue itself. The value is shown with comma
     * grouping.
     */
    fun setNextValueText(textView: TextView, isNotif: Boolean = false) {
        textView.text = (if (isNotif) {
            CollectionValueLevel.getLevelRangeForCollectionValue(maxValue).maxValue
        } else {
            maxValue
        }).asCommaString()
    }

    fun setProgressBarColor(
        contentLoadingProgressBar: ContentLoadingProgressBar, knob: View,
        isNotif: Boolean = false
    ) {
        // The colour comes from the next level for notifications and from the current level
        // otherwise.
        val colorInt = CollectionValueLevel.getLevelAt(
            if (isNotif) {
                nextLevelIndex
            } else {
                currentLevelIndex
            }
        ).colorInt

        contentLoadingProgressBar.setBarColor(colorInt, 100)
        // The border layer gets a 3dp stroke in the level colour at alpha 100 of 255.
        val strokeColor =
            ObtaniaViewUtils.GradientDrawableModifyCallback { it.setStroke(3f.dpToPxInt(), ColorUtils.setAlphaComponent(colorInt, 100)) }
        // The background layer is multiplied by the light background colour.
        val colorFilterCallback =
            ObtaniaViewUtils.GradientDrawableModifyCallback { it.setColorFilter(R.color.lightBackgroundColor.asColor(), PorterDuff.Mode.MULTIPLY) }
        // Layer ids and callbacks are paired by position, so both arrays must keep the same order.
        ObtaniaViewUtils.setLayerListBackgroundColorFilters(
            knob, intArrayOf(
                R.id.layer_border, R.id.layer_background
            ), arrayOf(strokeColor, colorFilterCallback)
        )
    }
}
