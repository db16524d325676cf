/*
 * Shows a feed row with two optional sections: a chip group of trending hashtags and a
 * horizontally paged carousel of challenge banners. onBind hides each section when its list is
 * null or empty, rebuilds the chips and submits challenges to an adapter that binds each banner
 * through ChallengeBannerViewHolder. As a CountDownListener, the holder forwards each onTimeTick
 * to the visible banner holders and uses the same tick to drive auto-scroll. Auto-scroll state
 * lives in nextScrollTime and isAutoScrollingEnabled, which the scroll listener, onBind and
 * onTimeTick all write, so a tick scrolls only after the deadline has passed and while the user is
 * not dragging.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.Group
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.feed.HashtagFeedFragment
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.core.extensions.isNullOrEmpty
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.realm.Challenge
import com.obtania.obtania.models.realm.HashTag
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaListAdapter
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager
import com.obtania.obtania.ui.extensions.padding

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class FeedTrendingHashtagAndChallengeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), CountDownListener {

    companion object {
        fun newInstance(parent: ViewGroup): FeedTrendingHashtagAndChallengeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_row_hashtag_trending, parent, false)
            return FeedTrendingHashtagAndChallengeViewHolder(view)
        }
    }

    private val hashtagGroup: Group = itemView.findViewById(R.id.hashtag_group)
    private val hashtagChipGroup: ChipGroup = itemView.findViewById(R.id.hashtag_chipgroup)
    /**
     * Palette cycled by chip position through getHashtagMainColor; one entry sets a chip's text,
     * stroke and pressed tint.
     */
    private val hashtagColors: List<Int> = listOf(
            Color.parseColor("#634AFA"),
            Color.parseColor("#FF8473"),
            Color.parseColor("#5BC1FF"),
            Color.parseColor("#FF65D5"),
            Color.parseColor("#711AD8")
    )

    private val challengeGroup: Group = itemView.findViewById(R.id.challenge_group)
    private val challengeRecyclerView: RecyclerView = itemView.findViewById(R.id.challenge_recyclerview)
    private val challengePageSnapHelper = PagerSnapHelper()
    private val challengeListAdapter: ObtaniaListAdapter<Challenge, ChallengeBannerViewHolder> = object : ObtaniaListAdapter<Challenge, ChallengeBannerViewHolder>() {
        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ChallengeBannerViewHolder {
            return ChallengeBannerViewHolder(parent)
        }

        override fun onBindItemViewHolder(holder: ChallengeBannerViewHolder, position: Int, item: Challenge) {
            item?.let {
                holder.onBind(it)
            }
        }

        override fun onGetItemViewType(position: Int): Int {
            return 1000
        }
    }

    /**
     * Wall-clock millis after which a tick may advance the carousel; 0 until onBind or the scroll
     * listener sets it.
     */
    private val nextScrollTime = AtomicLong(0)
    private val isAutoScrollingEnabled = AtomicBoolean(true)
    /**
     * Delay in ms between auto-scrolls, and also after a drag or settle before auto-scroll
     * resumes.
     */
    private val timeBetweenAutoScroll = 5000L

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Every state other than dragging (idle or settling) re-enables auto-scroll and moves
            // the deadline 5 s ahead, so a finished swipe or auto-scroll restarts the wait instead
            // of scrolling again at once.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isAutoScrollingEnabled.set(false)
            } else {
                isAutoScrollingEnabled.set(true)
                nextScrollTime.set(System.currentTimeMillis() + timeBetweenAutoScroll)
            }
        }
    }

    init {
        challengeRecyclerView.adapter = challengeListAdapter
        // The snap helper makes the carousel rest on whole banners, so the first visible item that
        // autoScrollRecyclerView reads is the current page.
        challengePageSnapHelper.attachToRecyclerView(challengeRecyclerView)
        challengeRecyclerView.addOnScrollListener(scrollListener)
    }

    private fun addHashTag(hashTagName: String, position: Int) {
        // Names starting with "QC-", ignoring case, become challenge chips: filled, not clickable,
        // with fixed text and pressed colors in place of palette-derived ones.
        val isChallenge = hashTagName.startsWith("QC-", true)

        var mainColor = getHashtagMainColor(position)
        var backgroundColor = mainColor
        var selectableBackgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 80)

        if (isChallenge) {
            mainColor = ResourceManager.getResourceColor(R.color.lightTextColor)
            selectableBackgroundColor = ResourceManager.getResourceColor(R.color.lightGrayColor)
        }

        val chip = createHashTagChip(hashTagName, mainColor, backgroundColor, selectableBackgroundColor, isChallenge)
        hashtagChipGroup.addView(chip, ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun createHashTagChip(hashTagName: String, mainColor: Int, backgroundColor: Int, selectableBackgroundColor: Int, isChallenge: Boolean): Chip {
        val chip = Chip(itemView.context).apply {
            text = "#$hashTagName"
            setTextColor(mainColor)
            typeface = TypefaceManager.obtainTypeface(itemView.context, 203)
            chipStrokeColor = ColorStateList.valueOf(backgroundColor)
            chipStrokeWidth = ObtaniaViewUtils.convertDpToPx(1.5f)

            val states = arrayOf(
                    intArrayOf(-android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_focused)
            )

            // ColorStateList uses the first entry whose states match. When unpressed, challenge
            // chips are filled with the palette color and hashtag chips are transparent, so only
            // their stroke shows.
            val colors = intArrayOf(
                    if (isChallenge) backgroundColor else Color.TRANSPARENT,
                    selectableBackgroundColor,
                    selectableBackgroundColor
            )

            chipBackgroundColor = ColorStateList(states, colors)

            // Only hashtag chips navigate: a tap opens the hashtag feed on the HomeActivity back
            // stack, and nothing happens when the chip's context is not a HomeActivity.
            if (!isChallenge) {
                setOnClickListener {
                    (context as? HomeActivity)?.apply {
                        val feedData = HashtagFeedFragment.getLaunchBundle(hashTagName, ResourceManager.getResourceColor(R.color.barColorListing))
                        pushFragmentToFragmentBackStack(feedData)
                    }
                }
            }
        }
        return chip
    }

    private fun getHashtagMainColor(position: Int): Int {
        // With five colors, position 7 maps to index 2.
        return hashtagColors[position % hashtagColors.size]
    }

    private fun autoScrollRecyclerView() {
        (challengeRecyclerView.layoutManager as? LinearLayoutManager)?.let {
            // Wraps to the first banner after the last. With three challenges and item 2 visible,
            // 3 >= 3 scrolls to 0. If no item is visible the position is -1, so the next item is
            // 0. A layout manager that is not linear makes this a no-op.
            val currentItem = it.findFirstVisibleItemPosition()
            val nextItem = currentItem + 1

            if (nextItem >= challengeListAdapter.itemCount) {
                challengeRecyclerView.smoothScrollToPosition(0)
            } else {
                challengeRecyclerView.smoothScrollToPosition(nextItem)
            }
        }
    }

    override val targetTime get() = 0L

    private fun onBindHashtags(hashtags: List<HashTag>) {
        // Removes chips from a previous bind, because the holder is recycled and addHashTag only
        // appends.
        hashtagChipGroup.removeAllViews()

        // Null names are skipped but i still advances, so colors follow list position: for names
        // a, null, c, chip c gets palette index 2.
        for (i in 0 until hashtags.size) {
            val hashtagName = hashtags[i].name
            hashtagName?.let {
                addHashTag(hashtagName, i)
            }
        }
    }

    fun onBind(hashtags: List<HashTag>?, challenges: List<Challenge>?) {
        val isHashtagEmpty = hashtags.isNullOrEmpty()
        val isChallengeEmpty = challenges.isNullOrEmpty()

        if (isHashtagEmpty) {
            hashtagGroup.visibility = View.GONE
        } else {
            hashtagGroup.visibility = View.VISIBLE
            hashtags?.let { onBindHashtags(it) }
        }

        if (isChallengeEmpty) {
            challengeGroup.visibility = View.GONE
        } else {
            challengeGroup.visibility = View.VISIBLE
            challengeListAdapter.submitList(challenges)

            // Restarts the wait so the first auto-scroll comes 5 s after the new list is bound.
            nextScrollTime.set(System.currentTimeMillis() + timeBetweenAutoScroll)
        }

        // When both sections are hidden, the row gets no top or bottom padding; otherwise it gets
        // 16 dp on each side.
        val padding = if (isHashtagEmpty && isChallengeEmpty) 0 else 16f.dpToPxInt()

        itemView.padding(top = padding, bottom = padding)
    }

    override fun onTimeTick(currentTimeMillis: Long, millisLeft: Long) {
        // Only banner holders currently attached to the carousel get the tick, each with millis
        // left computed from its own targetTime.
        for (i in 0 until challengeRecyclerView.childCount) {
            val child = challengeRecyclerView.getChildAt(i)
            val holder = challengeRecyclerView.getChildViewHolder(child)
            if (holder is CountDownListener) {
                holder.onTimeTick(currentTimeMillis, holder.targetTime - currentTimeMillis)
            }
        }

        // currentTimeMillis is compared with a wall-clock time, so auto-scroll only runs when the ticker
        // passes current epoch millis here.
        if (currentTimeMillis >= nextScrollTime.get() && isAutoScrollingEnabled.get()) {
            autoScrollRecyclerView()
            // The scroll listener may move this deadline again once the smooth scroll settles and
            // goes idle.
            nextScrollTime.set(System.currentTimeMillis() + timeBetweenAutoScroll)
        }
    }
}
