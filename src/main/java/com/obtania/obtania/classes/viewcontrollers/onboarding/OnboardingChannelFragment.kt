/*
 * Runs the onboarding step where the user picks favorite channels, reusing the shared
 * favorite-channel screen and adding onboarding-only behavior. After the shared view setup it
 * reveals a header and splash image and styles the done button. The adapter built in createAdapter
 * reports favorite-count changes, which relabel the done button. The done click reads the same
 * adapter's count to either block with a toast or start the free bundle activity. onRefresh loads
 * onboarding channel groups into that adapter, so both it and the click handler rely on
 * createAdapter having set it.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.os.Bundle
import android.view.View
import com.obtania.obtania.Networking.ApiCallbacks.ChannelGroupsApiCallback
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.R

class OnboardingChannelFragment : PickFavoriteChannelsFragment() {

    /**
     * With this value at 1, the toast below gets an empty plural suffix instead of "s".
     */
    private val MIN_FAVORITE_CHANNELS = 1
    private var headerTextview: ObtaniaTextView? = null
    private var doneButton: ObtaniaTextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        headerTextview = view.findViewById(R.id.quidspage_header_textview)
        headerTextview?.visibility = View.VISIBLE

        view.findViewById<View>(R.id.activity_splash_image).visibility = View.VISIBLE

        doneButton = view.findViewById(R.id.create_obtania_done_obtania_textview)
        ObtaniaViewUtils.modifyBackground(doneButton,
                ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(ResourceManager.getResourceColor(R.color.black_87_alpha)))
        doneButton?.setOnClickListener {
            // With no favorites and a minimum of 1, the toast is shown and a failed tap is tracked
            // without leaving the screen.
            if ((adapter as OnboardingChannelAdapter).getFavoriteChannelCount() < MIN_FAVORITE_CHANNELS) {
                ObtaniaToast.showShort(ResourceManager.getResourceString(R.string.onboarding_favorite_channels_minimum_text,
                        ObtaniaApplication.integerNumberFormat.format(MIN_FAVORITE_CHANNELS),
                        if (MIN_FAVORITE_CHANNELS == 1) "" else "s"))
                AnalyticsLibraryManager.trackOnboardingButtonTapped_PickFavoriteFandoms_Done(false)
                return@setOnClickListener
            }

            //we want to begin the free bundle stuff now
            OnboardingFreeBundleActivity.startMe(context)

            // A successful tap is tracked only after the free bundle activity has been started.
            AnalyticsLibraryManager.trackOnboardingButtonTapped_PickFavoriteFandoms_Done(true)
        }

        AnalyticsLibraryManager.trackOnboardingScreenViewed(AnalyticsLibraryManager.OnboardingScreen.PickFavoriteFandoms)
    }

    override fun createAdapter() {
        adapter = OnboardingChannelAdapter(object:OnboardingChannelAdapter.OnFaveCountUpdateCallback{
            override fun onUpdate(favoriteCount:Int){
                // Show the selected favorite count on the done button
                val smallDecFormatSuffix = if (favoriteCount > 0) " (" + ObtaniaApplication.integerNumberFormat.format(favoriteCount) + ")" else ""
                // For example, a count of 3 produces the suffix " (3)", while 0 produces an empty
                // suffix and leaves a plain done label.
                doneButton?.text = ResourceManager.getResourceString(R.string.action_done_with_decorations, smallDecFormatSuffix)
                doneButton?.refreshDrawableState()
            }
        })
    }

    /**
     * Pull-to-refresh is turned off for this screen.
     */
    override val pullToRefreshEnabled: Boolean
        get() = false

    override fun onRefresh() {
        // Channel groups are fetched asynchronously, and the callback gets the adapter so the
        // results land in it.
        NetworkHelper.getApiService().getOnboardingChannelGroups().enqueue(ChannelGroupsApiCallback(adapter as OnboardingChannelAdapter))
    }

    companion object {
        /**
         * Returns the base type so callers can treat this screen like any favorite-channel picker.
         */
        fun newInstance(): PickFavoriteChannelsFragment {
            return OnboardingChannelFragment()
        }
    }
}
