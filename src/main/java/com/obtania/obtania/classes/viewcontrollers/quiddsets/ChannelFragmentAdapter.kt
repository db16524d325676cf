/*
 * Displays a channel's sets in a two-column grid. When feature banners exist, one banner row takes
 * position 0. Then there is one item per set, shown either as a one-column detail card or a
 * full-width list row, and finally a bottom spacer. setData, setChannel, setFeatureBannerList and
 * setDisplayMode each replace adapter state and trigger a full rebind. While the adapter is
 * attached, a main-thread runnable walks the visible children once per second and pushes a tick to
 * every view holder that implements CountDownListener.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.explore.adapters.ExploreScreenFeatureBannerRowAdapter
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.models.ext.getBackgroundColor
import com.obtania.obtania.models.ext.getProductType
import com.obtania.obtania.models.ext.getTextColor
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.FeatureBanner
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf
import com.obtania.obtania.ui.extensions.getBannerText
import com.obtania.obtania.ui.extensions.getStatusString
import com.obtania.obtania.ui.extensions.retrieveObtaniaSetDisplayMode
import com.obtania.obtania.ui.extensions.enums.getObtaniaSetFilterImageResId
import java.lang.ref.WeakReference
import java.util.Timer

class ChannelFragmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Resolves each mode's title from string resources once, when the enum is first initialised.
     */
    enum class DisplayMode(title: String) {
        Detail(R.string.Shop_View.asString()),
        List(R.string.Collector_View.asString());

        var title: String = title
            internal set

        companion object {
            /**
             * Clamps unknown ordinals to Detail. For example, -1 or 5 both return Detail, while 1
             * returns List.
             */
            fun getByOrdinal(ordinal: Int): DisplayMode {
                return if (ordinal < 0 || ordinal >= DisplayMode.values().size) {
                    DisplayMode.Detail
                } else {
                    values()[ordinal]
                }
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_EMPTY = 0
        private const val VIEW_TYPE_QUIDDSET_DETAIL_MODE = 1
        private const val VIEW_TYPE_QUIDDSET_LIST_MODE = 2
        private const val VIEW_TYPE_BOTTOM_SPACER = 3
        private const val VIEW_TYPE_FEATURE_BANNER_LIST = 4
    }

    /**
     * These colours are defaults until setChannel overwrites them. Only list-mode rows and the
     * empty view read them; detail cards take their colours from each set.
     */
    private var highlightColor = Color.WHITE
    /**
     * An alpha of 76 out of 255 makes the highlight roughly 30% opaque.
     */
    private var highlightColorAlpha = ColorUtils.setAlphaComponent(highlightColor, 76)
    private var backgroundColor = Color.BLACK
    private var textColor = Color.BLACK
    /**
     * An alpha of 153 out of 255 gives text at roughly 60% opacity. It is used for the completion
     * rank text and the secondary progress layer.
     */
    private var dimTextColor = ColorUtils.setAlphaComponent(textColor, 153)

    private var timer = Timer()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself after each run, so one post starts an endless one-second chain. Only
     * removeCallbacks in onDetachedFromRecyclerView stops it.
     */
    private val countDownRunnable: Runnable = object : Runnable {
        override fun run() {
            notifyAllAboutCountDown()
            mainHandler.postDelayed(this, 1000L)
        }
    }

    /**
     * Holds the adapter's own copy of the sets. setData clears and refills it, so later changes to
     * the caller's list do not leak in.
     */
    private val obtaniaSets = arrayListOf<ObtaniaSet>()
    private var obtaniaSetDisplayMode: DisplayMode
    private var featureBannerList: ArrayList<FeatureBanner>
    /**
     * Weak references keep the adapter from holding the RecyclerView and its layout manager alive.
     * Every use goes through get() and does nothing once they are collected.
     */
    private var recyclerViewWeakReference = WeakReference<RecyclerView>(null)
    private var layoutManagerWeakReference = WeakReference<GridLayoutManager>(null)

    init {
        val appPrefs = AppPrefs.getInstance()
        // Restores the last chosen display mode from preferences, so the first layout matches the
        // user's previous choice.
        obtaniaSetDisplayMode = appPrefs.retrieveObtaniaSetDisplayMode()
        featureBannerList = arrayListOf()
    }

    private fun fixSpanCount() {
        // Two columns let detail cards sit side by side, since their span size is 1. Every other
        // view type spans both columns. Does nothing if the layout manager was not a
        // GridLayoutManager.
        layoutManagerWeakReference.get()?.spanCount = 2
    }

    override fun getItemCount(): Int {
        // The count is the sets plus one spacer when there is at least one set, plus one banner
        // row when banners exist. For example, 3 sets with banners gives 3 + 1 + 1 = 5, and 3 sets
        // without banners gives 4.
        val size = obtaniaSets.size
        // Contains Footer
        var modifier = if (size == 0) 0 else 1

        val hasFeatureBanner = !featureBannerList.isEmpty()
        if (hasFeatureBanner) {
            modifier += 1
        }

        val total = size + modifier

        return total
    }

    override fun getItemViewType(position: Int): Int {
        val size = obtaniaSets.size
        val hasFeatureBanner = !featureBannerList.isEmpty()

        // Position 0 is the banner row whenever banners exist, even if there are no sets.
        if (position == 0) {
            if (size == 0 && !hasFeatureBanner) {
                return VIEW_TYPE_EMPTY
            } else if (hasFeatureBanner) {
                return VIEW_TYPE_FEATURE_BANNER_LIST
            }
        }

        val positionModifier = if (hasFeatureBanner) 1 else 0

        // The spacer sits right after the last set. With 3 sets and banners, that is position 3 +
        // 1 = 4; without banners, it is position 3.
        if (position == size + positionModifier) {
            return VIEW_TYPE_BOTTOM_SPACER
        }

        // All remaining positions are sets, and their type depends only on the current display
        // mode. A mode change therefore needs a full rebind, which setDisplayMode does.
        return if (obtaniaSetDisplayMode == DisplayMode.Detail) VIEW_TYPE_QUIDDSET_DETAIL_MODE else VIEW_TYPE_QUIDDSET_LIST_MODE
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewWeakReference = WeakReference(recyclerView)
        (recyclerView.layoutManager as? GridLayoutManager)?.run {
            layoutManagerWeakReference = WeakReference(this)
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Uses getItemViewType, so span sizes follow the same position layout as
                    // binding.
                    return when (this@ChannelFragmentAdapter.getItemViewType(position)) {
                        VIEW_TYPE_EMPTY -> 2
                        VIEW_TYPE_QUIDDSET_LIST_MODE -> 2
                        VIEW_TYPE_BOTTOM_SPACER -> 2
                        VIEW_TYPE_FEATURE_BANNER_LIST -> 2
                        else -> 1
                    }
                }
            }
        }

        // Reapplied here because the layout manager is only known once the adapter is attached.
        fixSpanCount()
        // Ticks the count-down listeners once per second on the main thread
        mainHandler.removeCallbacks(countDownRunnable)
        mainHandler.post(countDownRunnable)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Nothing to rebind, because onCreateViewHolder already sets this view's text and
            // colours.
            VIEW_TYPE_EMPTY -> {
                // Empty view is fully set up when it is created
            }
            VIEW_TYPE_QUIDDSET_DETAIL_MODE -> {
                val obtaniaSetDetailModeViewHolder = viewHolder as ObtaniaSetDetailModeViewHolder
                // Subtract the banner offset so that adapter position 1 maps to obtaniaSets[0] when
                // banners are present.
                obtaniaSetDetailModeViewHolder.bind(obtaniaSets[position - if (!featureBannerList.isEmpty()) 1 else 0])
            }
            VIEW_TYPE_QUIDDSET_LIST_MODE -> {
                // Uses the same banner offset as detail mode. With banners, position 1 reads
                // obtaniaSets[0].
                val obtaniaSet = obtaniaSets[position - if (!featureBannerList.isEmpty()) 1 else 0]
                (viewHolder as? ObtaniaSetListModeViewHolder)?.run {
                    titleTextView.text = obtaniaSet.title
                    titleTextView.setTextColor(textColor)
                    val filterImageResId = obtaniaSet.getProductType().getObtaniaSetFilterImageResId()
                    iconImageView.setImageResource(filterImageResId)
                    // MULTIPLY tints the filter icon toward the channel text colour.
                    iconImageView.colorFilter = PorterDuffColorFilter(textColor, PorterDuff.Mode.MULTIPLY)

                    // A completed set shows the done badge and its rank text instead of the
                    // progress bar and the owned count.
                    if (obtaniaSet.isSetComplete()) {
                        progressView.gone()
                        countTextView.gone()
                        doneImageView.visible()
                        doneTextView.visible()
                        doneTextView.setTextColor(dimTextColor)
                        doneTextView.text = R.string.feed_share_quiddset_rank.asString(obtaniaSet.rankCompleted.asOrdinalString(), obtaniaSet.rankValue.asOrdinalString())
                        // mutate() gives this view its own drawable state, so the colour filter
                        // does not spread to other views that load the same resource.
                        doneImageView.background = doneImageView.background.mutate().apply {
                            colorFilter = PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP)
                        }
                        // The badge background takes the highlight colour while the icon takes the
                        // channel background colour, so the icon stays readable on the badge.
                        doneImageView.setImageDrawable(doneImageView.drawable.mutate().apply {
                            colorFilter = PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP)
                        })
                    } else {
                        doneTextView.gone()
                        doneImageView.gone()
                        progressView.visible()
                        progressView.run {
                            visible()
                            // For example, 10 items with 3 owned fills 3/10 of the bar.
                            max = obtaniaSet.countQuidds
                            progress = obtaniaSet.countQuiddsOwned
                            val layerDrawable = (this.progressDrawable as LayerDrawable)

                            // Each layer is mutated before its filter is set, for the same reason
                            // as the done badge: rows share the progress drawable resource.
                            val darkDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background).mutate()
                            val secondaryDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress).mutate()
                            val primaryDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress).mutate()

                            darkDrawable.colorFilter = PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP)
                            // An alpha of 75 out of 255 keeps the track faint behind the
                            // highlighted progress layer.
                            darkDrawable.alpha = 75

                            secondaryDrawable.colorFilter = PorterDuffColorFilter(dimTextColor, PorterDuff.Mode.SRC_ATOP)
                            primaryDrawable.colorFilter = PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP)

                            // Puts the mutated layers back into the layer drawable so the tinted
                            // copies are the ones drawn.
                            layerDrawable.setDrawableByLayerId(android.R.id.background, darkDrawable)
                            layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryDrawable)
                            layerDrawable.setDrawableByLayerId(android.R.id.progress, primaryDrawable)
                        }
                        countTextView.visible()
                        // Shows owned/total counts, such as 3 and 10, using the num_slash_num
                        // format.
                        countTextView.text = ResourceManager.getResourceString(R.string.num_slash_num, obtaniaSet.countQuiddsOwned, obtaniaSet.countQuidds)
                        countTextView.setTextColor(textColor)
                    }
                    // Set last, so the row's click listener opens the set that was just bound.
                    currentItem = obtaniaSet
                }
            }
            VIEW_TYPE_BOTTOM_SPACER -> {
                // Spacer does not need any special view holder logic
            }
            VIEW_TYPE_FEATURE_BANNER_LIST -> {
                (viewHolder as FeatureBannerListViewHolder).onBind(featureBannerList)
            }
            else -> {
                // getItemViewType returns only the five declared types, so this branch guards
                // against a mismatch being added later.
                throw RuntimeException("View type does not exist: ${getItemViewType(position)}")
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            VIEW_TYPE_EMPTY -> {
                viewHolder = ObtaniaEmptyViewViewHolder.newInstance(parent).apply {
                    // Configured once here, because onBindViewHolder leaves the empty view
                    // untouched. It uses the channel text colour current at creation time.
                    onBind(R.string.Sets_coming_soon, 0, 0, null)
                    setTitleTextColor(this@ChannelFragmentAdapter.textColor)
                    setTitleTextSize(16f)
                }
            }
            // Passing false keeps the card's size from its layout instead of a fixed width.
            VIEW_TYPE_QUIDDSET_DETAIL_MODE -> viewHolder = ObtaniaSetDetailModeViewHolder(parent, false)
            VIEW_TYPE_QUIDDSET_LIST_MODE -> viewHolder = ObtaniaSetListModeViewHolder(parent)
            VIEW_TYPE_BOTTOM_SPACER -> {
                viewHolder = BottomSpacerViewHolder(parent)
            }
            VIEW_TYPE_FEATURE_BANNER_LIST -> {
                viewHolder = FeatureBannerListViewHolder(parent)
            }
            else -> {
                throw RuntimeException("View type does not exist: $viewType")
            }
        }

        return viewHolder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Stops both scheduling paths, so the runnable no longer reaches for view holders once the
        // list is gone.
        timer.cancel()
        mainHandler.removeCallbacks(countDownRunnable)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun setChannel(channel: Channel) {
        textColor = channel.textColor
        // The derived colours are recomputed together with their base colours so they stay in
        // step. Calling this after binding still updates all rows through notifyDataSetChanged.
        dimTextColor = ColorUtils.setAlphaComponent(textColor, 153)

        highlightColor = channel.highlightColor
        highlightColorAlpha = ColorUtils.setAlphaComponent(highlightColor, 76)

        backgroundColor = channel.backgroundColor

        notifyDataSetChanged()
    }

    fun setData(incomingObtaniaSets: List<ObtaniaSet>) {
        obtaniaSets.run {
            clear()
            addAll(incomingObtaniaSets)
        }

        notifyDataSetChanged()
    }

    /**
     * The span count is reapplied before the rebind, so the new view types lay out in the
     * two-column grid.
     */
    internal fun setDisplayMode(displayMode: DisplayMode) {
        obtaniaSetDisplayMode = displayMode
        fixSpanCount()
        notifyDataSetChanged()
    }

    fun setFeatureBannerList(featureBannerList: ArrayList<FeatureBanner>) {
        // Keeps the caller's list instance rather than a copy. Whether it is empty decides both
        // the item count and the position offsets.
        this.featureBannerList = featureBannerList
        //This is going to be in position 0 always
        notifyDataSetChanged()
    }

    private fun notifyAllAboutCountDown() {
        // Only children currently attached to the RecyclerView are ticked, so off-screen holders
        // update when they are next bound or ticked.
        recyclerViewWeakReference.get()?.run {
            (0 until this.childCount).forEach {
                val child = this.getChildAt(it)
                val childViewHolder = this.getChildViewHolder(child)
                // Only holders implementing CountDownListener are ticked. Here that is the
                // detail-mode holder; list rows, the spacer and the banner row are skipped.
                if (childViewHolder != null && CountDownListener::class.java.isAssignableFrom(childViewHolder.javaClass)) {
                    notifyCountDownListener(childViewHolder as CountDownListener)
                }
            }
        }
    }

    private fun notifyCountDownListener(listener: CountDownListener) {
        val currentTime = System.currentTimeMillis()
        // The remaining time is the target minus now. For example, a target of 10,000 ms at time
        // 4,000 ms passes 6,000. A target of 0 yields a negative value.
        listener.onTimeTick(currentTime, listener.targetTime - currentTime)
    }

    /**
     * Open and not inner, so it can be built with or without a fixed width and does not depend on
     * this adapter's colours. Its colours come from each set.
     */
    open class ObtaniaSetDetailModeViewHolder(parent: ViewGroup, useFixedWidth: Boolean) : RecyclerView.ViewHolder(R.layout.item_cell_quiddset_detail_mode.inflate(parent)), CountDownListener {
        private val titleTextView: TextView = findViewById(R.id.title_textview)
        private val cardView: MaterialCardView = findViewById(R.id.card_view)
        private val thumbnailImageView: SelfSizingImageView = findViewById(R.id.thumbnail_imageview)
        private val releaseStatusTextView: ObtaniaTextView = findViewById(R.id.release_status_textview)
        private val checkImageView: ObtaniaImageView = findViewById(R.id.check_imageview)
        private val bannerTextView: ObtaniaTextView = findViewById(R.id.banner_textView)

        var currentItem: ObtaniaSet? = null
            private set

        init {
            if (useFixedWidth) {
                (cardView.layoutParams).run {
                    // A fixed width of 175 dp, with full parent height, suits use outside this
                    // two-column grid.
                    width = 175f.dpToPxInt()
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }

            // The completion badge background is tinted pink once, on a mutated copy, so the tint
            // stays local to this holder.
            checkImageView.background.mutate().colorFilter = PorterDuffColorFilter(R.color.obtania_pink.asColor(), PorterDuff.Mode.SRC_ATOP)

            itemView.setOnClickListener {
                // Falls back to -1 when no set has been bound yet.
                ObtaniaSetDetailsActivity.StartMe(it.context, currentItem?.identifier ?: -1)
            }
        }

        fun bind(item: ObtaniaSet) {
            // Stored first, because targetTime, onTimeTick and the click listener all read it.
            currentItem = item
            ObtaniaGlideUtils.genericObtaniaGlideWrapper(thumbnailImageView, UrlHelper.ImageCategory.Set, item.imageNameThumbnail, ImageSizesUtils.GetDefaultObtaniaSetThumbnailWidth(), 0, 0)
            cardView.setCardBackgroundColor(item.getBackgroundColor())

            titleTextView.run {
                text = item.title
                setTextColor(item.getTextColor())
            }

            releaseStatusTextView.run {
                text = item.getStatusString()
                setTextColor(item.getTextColor())
            }

            bannerTextView.run {
                text = item.getBannerText()
                hideIfEmptyText(true)
            }

            checkImageView.visibleIf({ item.isSetComplete() }, invisibleInsteadGone = false)
        }

        /**
         * Uses the set's bundle release date in epoch milliseconds, or 0 when there is no set or
         * no date.
         */
        override val targetTime: Long get() {
            return currentItem?.bundleReleaseDate?.time ?: 0
        }

        /**
         * Recomputes the status string from the current set on every tick, so time-dependent
         * status text stays current while the card is visible.
         */
        override fun onTimeTick(currentTime: Long, millisUntilFinished: Long) {
            releaseStatusTextView.run {
                visibleIf({ currentItem != null })
                setTextColor(currentItem?.getTextColor() ?: Color.BLACK)
                text = currentItem?.getStatusString() ?: ""
            }
        }

    }

    /**
     * Inner, so the adapter's onBindViewHolder fills these views directly using the adapter's
     * channel colours. The views are therefore not private.
     */
    private inner class ObtaniaSetListModeViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(R.layout.item_row_quiddset_list_mode.inflate(parent)) {
        val titleTextView: TextView = findViewById(R.id.title_textview)
        internal val iconImageView: ImageView = findViewById(R.id.icon_imageview)
        internal val progressView: ProgressBar = findViewById(R.id.progress_bar)
        internal val countTextView: TextView = findViewById(R.id.count_textview)
        internal val doneTextView: TextView = findViewById(R.id.done_textView)
        internal val doneImageView: ImageView = findViewById(R.id.done_imageView)
        /**
         * Written by onBindViewHolder and read only by the click listener.
         */
        var currentItem: ObtaniaSet? = null

        init {
            itemView.setOnClickListener {
                ObtaniaSetDetailsActivity.StartMe(it.context, currentItem?.identifier ?: -1)
            }
        }
    }

    /**
     * Holds only the spacer layout, so later rows of the grid can scroll clear of the list's
     * bottom edge.
     */
    private inner class BottomSpacerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(R.layout.item_row_quiddset_cell_adapter_bottom_spacer.inflate(parent))

    private inner class FeatureBannerListViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(R.layout.item_row_explore_screen_row.inflate(parent)) {
        private val titleTextView: ObtaniaTextView = findViewById(R.id.title_textview)
        private val subtitleTextView: ObtaniaTextView = findViewById(R.id.subtitle_textview)
        private val linkTextView: ObtaniaTextView = findViewById(R.id.link_textview)
        private val recyclerView: LinearRecyclerView = findViewById(R.id.content_recyclerview)

        /**
         * Hides the row's header texts and shows only the horizontal banner list. A fresh inner
         * adapter is created on every bind and given the current list.
         */
        fun onBind(featureBannerList: ArrayList<FeatureBanner>) {
            listOf<View>(titleTextView, subtitleTextView, linkTextView).gone()
            recyclerView.apply {
                isNestedScrollingEnabled = false
                adapter = ExploreScreenFeatureBannerRowAdapter().apply { submitList(featureBannerList) }
            }
        }
    }
}
