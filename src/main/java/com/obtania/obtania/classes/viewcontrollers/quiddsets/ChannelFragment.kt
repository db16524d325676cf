/*
 * Displays a channel's obtania sets through ChannelFragmentAdapter, fed by the LiveData of the
 * view model shared with the hosting ChannelActivity. onViewCreated looks up the views, attaches
 * the adapter and observes four streams: set list, channel, feature banners and a restricted flag.
 * Each channel emission re-themes the bottom card through bindChannel and hands the channel to the
 * adapter. The display mode lives in AppPrefs, and tapping its label toggles it through
 * onDisplayModeSelected. onRefresh registers pending ids 0 and 1, which the set-list and banner
 * observers later pass to apiCallComplete.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.material.card.MaterialCardView
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelActivity
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.ChannelSortFilterBottomSheet
import com.obtania.obtania.classes.viewcontrollers.channel.viewmodels.ChannelActivityViewModel
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ChannelFragmentAdapter.DisplayMode
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.quiddcore.sources.getActivityViewModel
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaOnClickListener
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView
import com.obtania.obtania.ui.extensions.retrieveObtaniaSetDisplayMode
import com.obtania.obtania.ui.extensions.storeObtaniaSetDisplayMode

/**
 * Shows a channel's obtania sets in a grid, with a bottom card for switching display mode and
 * opening sort/filter, themed from the channel's colours.
 */
class ChannelFragment : ObtaniaBaseRefreshFragment() {
    override lateinit var recyclerView: GridRecyclerView
    private lateinit var bottomSection: ConstraintLayout
    private lateinit var materialCardView: MaterialCardView
    private lateinit var displayTypeTextView: ObtaniaTextView
    private lateinit var sortTypeTextView: ObtaniaTextView
    private lateinit var horizontalDivider: View
    /**
     * Stays null when the host is not a ChannelActivity, and then nothing is observed.
     */
    private var channelActivityViewModel: ChannelActivityViewModel? = null
    /**
     * Created once per fragment instance, so the same adapter is reattached if the view is
     * recreated.
     */
    private var channelFragmentAdapter: ChannelFragmentAdapter = ChannelFragmentAdapter()

    private fun bindChannel(channel: Channel) {
        // Moves the background 30% of the way toward the highlight colour, e.g. black and white
        // give 0xFF4C4C4C, because 0.3 × 255 = 76.5 truncates to 76.
        val backgroundColor = ColorUtils.blendARGB(channel.backgroundColor, channel.highlightColor, 0.3f)
        // Pure white text gives a stroke one blue step below white; any other text colour is used
        // unchanged.
        if (channel.textColor == Color.WHITE) {
            materialCardView.strokeColor = Color.argb(255, 255, 255, 254)
        } else {
            materialCardView.strokeColor = channel.textColor
        }
        materialCardView.setCardBackgroundColor(backgroundColor)
        horizontalDivider.setBackgroundColor(channel.textColor)

        displayTypeTextView.setTextColor(channel.textColor)

        //for automatically resize text view:
        displayTypeTextView.maxLines = 1
        displayTypeTextView.isSingleLine = true
        displayTypeTextView.autoMinTextSize = 8.0f.dpToPxInt()
        displayTypeTextView.autoMaxTextSize = 12.0f.dpToPxInt()
        displayTypeTextView.autoStep = 1
        displayTypeTextView.isAutoTextSizeEnable = true
        // Reads the persisted mode so the label matches the stored choice each time a channel is
        // bound.
        val displayMode = AppPrefs.getInstance().retrieveObtaniaSetDisplayMode()
        displayTypeTextView.text = displayMode.title
        // Asks for another layout pass 200 ms later, after the text and auto-size settings above
        // are in place.
        displayTypeTextView.postDelayed(Runnable { displayTypeTextView.requestLayout() }, 200)
        displayTypeTextView.setOnClickListener(ObtaniaOnClickListener {
            // Reads the stored mode on every tap rather than reusing displayMode, so repeated taps
            // keep alternating: List goes to Detail, Detail to List, and any other mode to Detail.
            val currentDisplayMode = AppPrefs.getInstance().retrieveObtaniaSetDisplayMode()
            when (currentDisplayMode) {
                DisplayMode.List -> onDisplayModeSelected(DisplayMode.Detail)
                DisplayMode.Detail -> onDisplayModeSelected(DisplayMode.List)
                else -> onDisplayModeSelected(DisplayMode.Detail)
            }
        })

        sortTypeTextView.setTextColor(channel.textColor)

        //for automatically resize text view:
        sortTypeTextView.maxLines = 1
        sortTypeTextView.isSingleLine = true
        sortTypeTextView.autoMinTextSize = 8.0f.dpToPxInt()
        sortTypeTextView.autoMaxTextSize = 12.0f.dpToPxInt()
        sortTypeTextView.autoStep = 1
        sortTypeTextView.isAutoTextSizeEnable = true
        sortTypeTextView.postDelayed(Runnable { sortTypeTextView.requestLayout() }, 200)
        sortTypeTextView.setOnClickListener(ObtaniaOnClickListener {
            // A new bottom sheet is built on every tap and shown on the most recently resumed
            // activity's fragment manager.
            val sortFilterBottomSheet = ChannelSortFilterBottomSheet()
            // Throws if no ObtaniaBaseActivity has been resumed, because of the non-null assertion.
            sortFilterBottomSheet.show(ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()!!.supportFragmentManager, "BOTTOM_SHEET")
        })
    }

    private fun onDisplayModeSelected(displayMode: DisplayMode) {
        val appPrefs = AppPrefs.getInstance()
        // Returns early when the mode is already stored, so the adapter is not reset for a no-op.
        // Otherwise the adapter and label change first, then the choice is persisted.
        if (displayMode == appPrefs.retrieveObtaniaSetDisplayMode()) return
        channelFragmentAdapter.setDisplayMode(displayMode)
        displayTypeTextView.text = displayMode.title
        appPrefs.storeObtaniaSetDisplayMode(displayMode)
    }

    override fun callNavigateToAfterOnCreate(): Boolean {
        return false
    }

    override fun onRefresh() {
        // These ids match apiCallComplete(0) in the set-list observer and apiCallComplete(1) in
        // the banner observer.
        addPendingApiCallId(0)
        addPendingApiCallId(1)
        channelActivityViewModel?.refresh()
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray {
        return intArrayOf(Color.RED)
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray? {
        return null
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_channel_quiddsets
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each non-null assertion here throws if the inflated layout lacks that id.
        recyclerView = view.findViewById(R.id.recyclerView)!!
        recyclerView.adapter = channelFragmentAdapter
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Attaching does nothing. Each detach from the window logs a viewed-tile event for the
        // Channel screen.
        recyclerView.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(p0: View) {
            }

            override fun onViewDetachedFromWindow(p0: View) {
                AnalyticsLibraryManager.trackViewedTile(
                    NavigationAttributeAnalytics.ScreenName.Channel)
            }

        })
        bottomSection = view.findViewById(R.id.bottom_section)!!
        materialCardView = view.findViewById(R.id.material_cardview)!!
        displayTypeTextView = view.findViewById(R.id.display_type_textview)!!
        sortTypeTextView = view.findViewById(R.id.sort_type_textview)!!
        horizontalDivider = view.findViewById(R.id.horizontal_divider)!!

        // The safe cast passes null when the host is not a ChannelActivity.
        channelActivityViewModel = ChannelActivityViewModel::class.java.getActivityViewModel(lifecycleActivity as? ChannelActivity)
        channelActivityViewModel?.let { activityViewModel ->
            activityViewModel.onResetSortsAndFilters()
            // Observers use viewLifecycleOwner, so they stop when the view is destroyed, not the
            // fragment.
            activityViewModel.obtaniaSetListLiveData.observe(viewLifecycleOwner) { obtaniaSetList ->
                apiCallComplete(0)
                obtaniaSetList?.let {  channelFragmentAdapter.setData(it) }
            }
            activityViewModel.channelLiveData.observe(viewLifecycleOwner) { channel: Channel? ->
                channel?.let {
                    // Runs on every channel emission, so the colours, auto-size settings and click
                    // listeners are applied again each time.
                    bindChannel(it)
                    channelFragmentAdapter.setChannel(it)
                }
            }
            activityViewModel.featureBannerListLiveData.observe(viewLifecycleOwner) { featureBannerList ->
                featureBannerList?.let { channelFragmentAdapter.setFeatureBannerList(it) }
                // Id 1 completes after the banners are handed to the adapter, including when the
                // list is null.
                apiCallComplete(1)
            }
            // Only true changes the activity's description; false or null leave it as it was.
            activityViewModel.restrictedChannelLiveData.observe(viewLifecycleOwner) { isRestrictedChannel ->
                if (isRestrictedChannel == true) {
                    (lifecycleActivity as? ChannelActivity)?.updateChannelDescriptionTextViewToRestricted()
                }
            }
        }
    }

    companion object {
        /**
         * Stores the channel id in the arguments bundle, which Android restores when it recreates
         * the fragment.
         */
        fun newInstance(channelId: Int): ChannelFragment {
            val fragment = ChannelFragment()
            val bundle = Bundle()
            bundle.putInt("KEY_CHANNEL_ID", channelId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
