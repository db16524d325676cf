/*
 * Shows the user's reward roadmap as a list grouped by level and lets the user claim rewards. Once
 * the view exists, it observes roadmap data from an activity-scoped CollectionValueViewModel. It
 * sorts that data, puts level headers between the items and hands the flat list to
 * RewardRoadmapAdapter. A claim tapped in a row comes back to claimRewardById. A successful claim
 * is merged into the adapter and followed by a coin refresh from the profile endpoint. An
 * ActiveBoostComponent tied to the view follows the fragment's resume, pause and view-destroy
 * callbacks.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.roadmap

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator

import com.obtania.networking.ApiErrorCodes
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.viewmodels.ApplicationViewModel
import com.obtania.obtania.classes.components.viewmodels.BadgeViewModel
import com.obtania.obtania.classes.components.viewmodels.CollectionValueViewModel
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.CollectionValueLevel
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.models.ext.getLocalUserAccount
import com.obtania.obtania.models.realm.RoadmapHeader
import com.obtania.obtania.models.realm.RoadmapItem
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.getApplicationViewModel
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.ui.extensions.getLevelAt

import kotlinx.coroutines.launch

class CollectionRoadmapFragment : ObtaniaBaseFragment() {
    /**
     * Resolved on first access through applicationViewModel, not when the fragment is constructed.
     */
    private val applicationViewModelLazy = applicationViewModels<ApplicationViewModel>()
    private val applicationViewModel: ApplicationViewModel
        get() = applicationViewModelLazy.value

    /**
     * Shared with the host activity. It stays null until startObservingData runs, so a claim made
     * before then does nothing.
     */
    private var localUserViewModel: CollectionValueViewModel? = null
    private lateinit var adapterReward: RewardRoadmapAdapter
    override lateinit var recyclerView: LinearRecyclerView
    /**
     * Set in onViewCreated and used by onResume, onPause and onDestroyView, so those callbacks
     * must only run while a view exists.
     */
    private lateinit var activeBoostComponent: ActiveBoostComponent

    override fun getLayoutForFragment(): Int = R.layout.fragment_base_linear_recycler_view

    override fun getScreenTitle(): String = R.string.Level_Up_to_Win_Prizes.asString()

    override fun getActionBarColor(): Int = R.color.barColorCollection.asColor()

    override fun onPause() {
        activeBoostComponent.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        activeBoostComponent.onViewDestroyed()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A new listener is registered on every resume. Each update re-renders the boost text, and
        // the banner is always allowed.
        activeBoostComponent.onResume(object : ActiveBoostComponent.UpdateListener {
            override fun onReceivedUpdate() = activeBoostComponent.refreshText()

            override fun shouldShowBanner() = true
        })
        // Prepares the review flow that a successful claim later requests.
        applicationViewModel.preWarmReview()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A row's claim goes straight to claimRewardById; the success flag the row passes is
        // ignored.
        adapterReward = RewardRoadmapAdapter { roadmapItem, _ -> claimRewardById(roadmapItem) }

        // Change animations are turned off just below, so rows updated through notifyItemChanged
        // refresh in place.
        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView.adapter = adapterReward
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // The component is registered with the fragment and also kept in a field for the lifecycle
        // callbacks above.
        val appComponent = ActiveBoostComponent(view)
        appComponent.onViewCreated()
        addComponent(AppComponentId.ActiveBoost, appComponent)
        activeBoostComponent = appComponent

        // Runs last because the observer submits to adapterReward, which must already exist.
        startObservingData()
    }

    private fun startObservingData() {
        // Scoped to the activity, so the view model and its roadmap data outlive this fragment's
        // view.
        localUserViewModel = ViewModelProvider(requireActivity())[CollectionValueViewModel::class.java]
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. A null
        // resource or null data is skipped.
        localUserViewModel?.localUserRoadmapLiveData?.observe(viewLifecycleOwner) { resource ->
            resource?.data?.let { roadmapItems ->
                roadmapItems.sortWith { o1, o2 ->
                    o1.reward.level.compareTo(o2.reward.level).takeIf { it != 0 }
                        ?: o1.reward.tier.compareTo(o2.reward.tier).takeIf { it != 0 }
                        ?: o1.reward.order.compareTo(o2.reward.order)
                }

                // Items are first sorted in place by level, then tier, then order, so items of the
                // same level sit together. Starting lastLevel at -1 gives even level 0 a header.
                // Example: levels 1, 1, 3 become header 1, item, item, header 3, item.
                var lastLevel = -1
                val dataList = ArrayList<Any>()

                // A header goes before the first item of each new level
                roadmapItems.forEach { roadmapItem ->
                    if (roadmapItem.reward.level > lastLevel) {
                        lastLevel = roadmapItem.reward.level
                        dataList.add(RoadmapHeader(CollectionValueLevel.getLevelAt(lastLevel)))
                    }
                    dataList.add(roadmapItem)
                }

                // Each emission replaces the adapter's whole list.
                adapterReward.submitList(dataList)

                // Each emission also hides the reward-available badge, in a coroutine bound to the
                // fragment's lifecycle.
                lifecycleScope.launch {
                    getApplicationViewModel(BadgeViewModel::class.java)?.badgeRepository?.hideRewardAvailableBadge()
                }
            }
        }
    }

    /**
     * Each call starts a new claim request and observes its own LiveData for the view's lifetime.
     * LOADING blocks the screen. SUCCESS merges the returned item into the adapter, refreshes
     * coins and asks for a review. ERROR only dismisses the loader, and also queues a dialog when
     * the server reports that another reward is already active. A null status falls to else and
     * does nothing.
     */
    fun claimRewardById(reward: RoadmapItem) {
        localUserViewModel?.claimRewardById(reward.identifier)?.observe(viewLifecycleOwner) { resource ->
            when (resource?.status) {
                Enums.ObtaniaResourceStatus.LOADING -> showBlockingLoadingScreen()
                Enums.ObtaniaResourceStatus.SUCCESS -> {
                    dismissLoadingScreen(null)
                    (resource.data as? RoadmapItem)?.let(adapterReward::adoptIncomingItem)

                    // Coins are re-read from the server after every successful claim.
                    fetchUserProfile()
                    applicationViewModel.requestReview()
                }
                Enums.ObtaniaResourceStatus.ERROR -> {
                    dismissLoadingScreen(null)
                    if (resource.errorCode == ApiErrorCodes.ERROR_SUBCODE_REWARD_OTHER_ALREADY_ACTIVE.code) {
                        DialogQueue.addToQueue(4)
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Fetches the local user's profile and writes only its coin count into the stored local
     * account, inside a Realm write transaction. If no default Realm is available, nothing
     * happens. If no local account is found, no transaction is opened but the Realm is still
     * closed.
     */
    fun fetchUserProfile() {
        NetworkHelper.GetLocalUserProfile(AppPrefs.getLocalUserId(), object : LocalUserProfileResultsApiCallback() {
            public override fun onSuccessResult(response: ObtaniaResponse<LocalUserProfileResults>) {
                val coinAmount = response.results.coins
                RealmManager.getDefaultRealm()?.run {
                    AppPrefs.getInstance().getLocalUserAccount()?.let { localUserAccount ->
                        beginTransaction()
                        localUserAccount.updateCoinAmount(coinAmount)
                        commitTransaction()
                    }
                    // Reached on both branches, so the Realm instance obtained here is closed
                    // either way.
                    close()
                }
            }
        })
    }
}
