/*
 * Shows the explore rows in a RecyclerView fed by a view model taken from the host activity's
 * ViewModelProvider. onViewCreated builds the adapter and the active-boost component, then
 * startObservingData subscribes to the rows LiveData and asks for a first refresh. onResume
 * resumes the boost component, refreshes the coin list, attaches the countdown timer to the list
 * and refreshes the rows on every resume after the first. onPause and onDestroyView undo the boost
 * and timer work, and onRefresh, refreshExploreScreen and claimCoinAward all forward to the same
 * view model.
 */
package com.obtania.obtania.classes.viewcontrollers.explore

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkObserver
import com.obtania.obtania.classes.components.viewmodels.ExploreLocalUserScreenViewModel
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.explore.adapters.ExploreScreenAdapter
import com.obtania.obtania.classes.viewcontrollers.explore.globalsearch.GlobalSearchFragment
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.realm.CoinAward
import com.obtania.obtania.models.realm.ExploreScreenRow
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager

class ExploreFragment : BackStackHomeFragment() {

    private lateinit var exploreRecyclerView: ExploreRecyclerView
    private lateinit var activeBoostComponent: ActiveBoostComponent
    private val billingViewModel: BillingViewModel by applicationViewModels()
    private var localUserViewModel: ExploreLocalUserScreenViewModel? = null
    /**
     * This skips the refresh on the first onResume, because onViewCreated has already requested
     * one through startObservingData.
     */
    private var isFirstTime = true

    /**
     * It is created once per fragment instance, attached to the list in onResume and detached in
     * onPause.
     */
    private val countDownTimerManager: ObtaniaCountDownTimerManager = ObtaniaCountDownTimerManager()
    private lateinit var exploreScreenAdapter: ExploreScreenAdapter



    companion object {
        fun getLaunchBundle(): Bundle {
            return Bundle().apply {
                // The bundle holds only the ordinal of FragmentBackStackIds.Explore, so reordering
                // that enum changes the stored value.
                putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.Explore.ordinal)
            }
        }

        fun newInstance(): ExploreFragment {
            return ExploreFragment()
        }
    }

    /*
    ** -------------------------------------------------------------------------------
    ** region Override Variables
    ** -------------------------------------------------------------------------------
    */


    override fun getScreenTitle(): String {
        return ResourceManager.getResourceString(R.string.Shop)
    }

    override fun highlightColor(): Int {
        return ResourceManager.getResourceColor(R.color.barColorExplore)
    }

    override fun getActionBarColor(): Int {
        return ResourceManager.getResourceColor(R.color.barColorExplore)
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_explore
    }

    /**
     * exploreScreenAdapter is lateinit, so calling this before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    override fun getDeselectItemsInterface(): DeselectItemsInterface? {
        return exploreScreenAdapter
    }

    /**
     * Like the adapter, exploreRecyclerView is lateinit and is assigned only in onViewCreated.
     */
    override val recyclerView: RecyclerView get() {
        return exploreRecyclerView
    }

    override fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
        // The safe calls make this a no-op when the menu is null or has no search item.
        menu?.findItem(R.id.menu_item_search)?.isVisible = visible
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray? {
        return null
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray {
        return intArrayOf(R.color.barColorExplore)
    }

    override fun getToolbarLayoutDirection(): Int {
        return 0
    }


    /*
    ** -------------------------------------------------------------------------------
    ** endregion Override Variables
    ** -------------------------------------------------------------------------------
    */


    /*
    ** -------------------------------------------------------------------------------
    ** region Lifecycle
    ** -------------------------------------------------------------------------------
    */


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is made for each view; the view model outlives the view, so its next
        // emission fills the new adapter.
        exploreScreenAdapter = ExploreScreenAdapter()
        exploreRecyclerView = view.findViewById(R.id.recyclerview)
        exploreRecyclerView.adapter = exploreScreenAdapter
        // A null item animator makes list updates from submitList appear without row animations.
        exploreRecyclerView.itemAnimator = null

        // The component is bound to this view, initialised, and then registered under
        // AppComponentId.ActiveBoost.
        activeBoostComponent = ActiveBoostComponent(view).apply {
            this.onViewCreated()
            addComponent(AppComponentId.ActiveBoost, this)
        }

        // Observation must start after the adapter exists, because onSuccess calls submitList on
        // it.
        startObservingData()
    }

    private fun startObservingData() {
        // Because the view model is scoped to the activity, the same instance survives view
        // recreation and is shared with anything else using this activity's provider.
        val localUserViewModel = ViewModelProvider(requireActivity()).get(ExploreLocalUserScreenViewModel::class.java).also {
            this.localUserViewModel = it
        }

        // The observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
        // and is added again with the next view.
        localUserViewModel?.exploreScreenRowsLiveData?.observe(viewLifecycleOwner, object : ObtaniaSmartNetworkObserver<List<ExploreScreenRow>>(obtaniaBaseActivity, 1_000) {
            override fun onSuccess(data: List<ExploreScreenRow>?) {
                exploreScreenAdapter.submitList(data)
            }
        })

        localUserViewModel?.refreshExploreScreen()
    }


    override fun onNavigateTo() {
        AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.Shop)
    }

    override fun onResume() {
        super.onResume()

        // Every update re-renders the boost text, and the banner is always requested.
        activeBoostComponent.onResume(object : ActiveBoostComponent.UpdateListener {
            override fun onReceivedUpdate() {
                activeBoostComponent.refreshText()
            }
            override fun shouldShowBanner(): Boolean {
                return true
            }
        })
        billingViewModel.refreshCoinList()

        // The host activity must be an ObtaniaBaseActivity or null; any other type throws
        // ClassCastException at this cast.
        ObtaniaCoppaManager.ReferenceCurrentActivity(lifecycleActivity as ObtaniaBaseActivity?)
        countDownTimerManager.attachToView(exploreRecyclerView)

        // For example, the first resume follows onViewCreated's refresh and only clears the flag,
        // while a resume after returning from another screen reloads the rows.
        if (!isFirstTime) {
            refreshExploreScreen()
        } else {
            isFirstTime = false
        }
    }

    override fun onPause() {
        // The boost component is paused before super.onPause, mirroring its resume in onResume.
        activeBoostComponent.onPause()
        super.onPause()

        countDownTimerManager.detachFromView()

        (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.setApiStatus(1000, false)
    }

    override fun onDestroyView() {
        // The component is told before super.onDestroyView, while the view still exists.
        activeBoostComponent.onViewDestroyed()
        super.onDestroyView()
    }

    override fun onRefresh() {
        // When detached, this returns without calling super or refreshing.
        lifecycleActivity ?: return
        super.onRefresh()

        localUserViewModel?.refreshExploreScreen()
    }

    /*
    ** -------------------------------------------------------------------------------
    ** endregion Lifecycle
    ** -------------------------------------------------------------------------------
    */

    /*
    ** -------------------------------------------------------------------------------
    ** region UI Interactions
    ** -------------------------------------------------------------------------------
    */


    fun refreshExploreScreen() {
        localUserViewModel?.refreshExploreScreen()
    }

    override fun scrollToTop() {
        // This is a no-op when no layout manager is set; linearSmoothScroller comes from the base
        // class.
        exploreRecyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_search -> {
                // It opens global search with getLaunchBundle(false) and returns true to consume
                // the event; other items return false so other handlers may take them.
                GlobalSearchFragment.StartMe(lifecycleActivity, GlobalSearchFragment.getLaunchBundle(false))
                true
            }
            else -> false
        }
    }

    /*
    ** -------------------------------------------------------------------------------
    ** endregion UI Interactions
    ** -------------------------------------------------------------------------------
    */
    fun claimCoinAward(coinAward: CoinAward) {
        // Nothing happens if startObservingData has not yet stored the view model.
        localUserViewModel?.claimAward(coinAward)
    }

}
