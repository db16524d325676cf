/*
 * Shows one user's collection in a four-column grid filled by a StreamedCollectionAdapter, for
 * either the local user or another user whose id arrives under KEY_USER_ID. onViewCreated resolves
 * that id, builds the adapter and sets the title. For the local user it also observes the
 * collection value, works out a delta against the stored value and passes the result to the
 * adapter, and Collection_Value badges trigger a fresh load. onResume always calls onRefresh, and
 * onPause cancels the adapter's API calls. The companion's StartMe makes sure a remote user exists
 * locally before routing to HomeActivity's back stack or to HomeCollectionActivity, passing a
 * toolbar colour that getActionBarColor reads back.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.viewmodels.BadgeViewModel
import com.obtania.obtania.classes.components.viewmodels.CollectionValueViewModel
import com.obtania.obtania.classes.ext.asObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.StreamedCollectionAdapter
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.ObtaniaListSortAndFilterFragment
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.HomeCollectionActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.asUser
import com.obtania.obtania.models.ext.retrieveCollectionValue
import com.obtania.obtania.models.realm.Badge
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.ui.OnBackLongPressInterface
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.CollectionValueViewHolder
import io.realm.RealmResults
import kotlinx.coroutines.launch

class HomeCollectionFragment : BackStackHomeFragment(), OnBackLongPressInterface {

    /**
     * Assigned in onViewCreated, so onBackPressed, onPause and onRefresh throw
     * UninitializedPropertyAccessException if they run before the view exists.
     */
    internal lateinit var adapter: StreamedCollectionAdapter
    override lateinit var recyclerView: GridRecyclerView
    /**
     * Stays 0 until onViewCreated sets it from KEY_USER_ID, falling back to the local user id;
     * getScreenTitle uses it to look up the remote username.
     */
    private var userId: Int = 0

    /**
     * Both view models come from applicationViewModels(); onViewCreated observes badgeLiveData and
     * localUserCollectionValue with the view lifecycle owner.
     */
    private val badgeViewModel: BadgeViewModel by applicationViewModels()
    private val collectionValueViewModel: CollectionValueViewModel by applicationViewModels()

    override fun getLayoutForFragment(): Int = R.layout.fragment_home_collection
    override fun getSwipeRefreshColorSchemeResources(): IntArray? = intArrayOf(R.color.barColorCollection)
    override fun getSwipeRefreshColorSchemeColors(): IntArray? = null

    /**
     * Picks a colour in priority order: an explicit KEY_ACTION_BAR_COLOR_INT from the arguments,
     * then HomeActivity's current page colour, then the host activity's toolbar colour; -1 counts
     * as no colour given.
     */
    override fun getActionBarColor(): Int {
            val arguments = arguments
            if (arguments != null) {
                val actionBarColor = arguments.getInt("KEY_ACTION_BAR_COLOR_INT", -1)
                if (actionBarColor != -1) {
                    return actionBarColor
                }
            }

            // Without an attached activity the fixed collection bar colour is used.
            val activity = lifecycleActivity ?: return R.color.barColorCollection.asColor()
            return if (activity is HomeActivity) {
                activity.currentPageColorResource.asColor()
            } else (activity as ObtaniaBaseActivity).getToolbarColor()

    }

    override fun getScreenTitle(): String {
            val localUserId = AppPrefs.getInstance().retrieveLocalUserId()
            val launchBundle = arguments
            return if (launchBundle?.getInt("KEY_USER_ID", localUserId) == localUserId) {
                R.string.My_Collection.asString()
            } else {
                // Needs realm to be non-null; if no local user matches userId, a placeholder
                // string takes the name's place.
                R.string.collection_screen_title_remote_user.asString(userId.asUser(realm!!)?.username ?: R.string.A_Spooky_Ghost.asString())
            }
        }

    override fun highlightColor(): Int {
        return R.color.barColorCollection.asColor()
    }

    /**
     * Inside HomeActivity the long press is handed to the activity and false is returned;
     * elsewhere a normal back press runs and true is returned.
     */
    override fun onBackLongPress(): Boolean {
        val activity = lifecycleActivity as? HomeActivity
        return if (activity != null) {
            activity.onBackLongPress()
            false
        } else {
            super.onBackPressed()
            true
        }
    }

    override fun onBackPressed(): Boolean {
        // The adapter gets the first chance to consume back; the base class handles it only when
        // the adapter returns false.
        return adapter.onBackPressed() || super.onBackPressed()
    }

    override fun onNavigateTo() {
        AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.User_Collection)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_item_search) {
            // Opens sort and filter limited to the user whose collection is shown.
            ObtaniaListSortAndFilterFragment.StartMe(
                lifecycleActivity,
                ObtaniaListSortAndFilterFragment.getSingleUserLaunchBundle(this.userId)
            )
            true
        } else {
            false
        }
    }

    override fun onPause() {
        // Stops in-flight adapter requests and the refresh spinner so neither goes on while
        // paused.
        adapter.cancelApiCalls()
        (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.setRefreshing(false)
        // Stops at the first collection value holder on screen; nothing is done with it
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? CollectionValueViewHolder
            if (holder != null) {
                break
            }
        }
        super.onPause()
    }

    override fun onRefresh() {
        // Base refresh runs first, then the adapter reloads, then the collection value reloads;
        // its result reaches the adapter through the observer set in onViewCreated.
        super.onRefresh()
        adapter.onRefresh()
        collectionValueViewModel.localUserCollectionValue.refreshData()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads, including the first one after onViewCreated.
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val localUserId = AppPrefs.getInstance().retrieveLocalUserId()
        val launchBundle = arguments
        // A missing key or null arguments both resolve to the local user.
        userId = launchBundle?.getInt("KEY_USER_ID", localUserId) ?: localUserId
        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)

        val loadingColor = R.color.barColorCollection.asColor()
        // Both loading colours are set to the same bar colour.
        adapter = StreamedCollectionAdapter()
            .setLoadingColors2(loadingColor, loadingColor)
            .setUserId(this.userId)
            .viewEntireCollection()

        recyclerView.adapter = adapter

        // The nudge is added only while it is unviewed and the host is an ObtaniaBaseActivity.
        if (AppPrefs.getInstance().isNudgeUnviewed("NUDGE_COLLECTION_KEY")) {
            lifecycleActivity?.asObtaniaBaseActivity()?.let {
                FloatingViewManager.addNudge(it, getString(R.string.nudge_collection))
            }
        }

        // Collection value tracking exists only for the local user, so a remote user's grid never
        // receives setCurrentCollectionValue.
        if (userId == localUserId) {
            collectionValueViewModel.localUserCollectionValue.observe(viewLifecycleOwner) { resource ->
                resource?.status?.let { status ->
                    when (status) {
                        Enums.ObtaniaResourceStatus.SUCCESS -> {
                            resource.data?.let {
                                // The delta compares the fresh value with the one stored in
                                // AppPrefs; for example, a fresh 150 against a stored 120 gives
                                // 30.
                                it.delta = it.collectionValue - AppPrefs.getInstance().retrieveCollectionValue().collectionValue
                                it.lastUpdatedTimestamp = System.currentTimeMillis()
                            }
                            // Called even when data is null.
                            adapter.setCurrentCollectionValue(resource.data)
                        }
                        else -> Unit
                    }
                    // Runs for every non-null status, not only SUCCESS, inside lifecycleScope so
                    // the work is tied to this fragment.
                    lifecycleScope.launch {
                        badgeViewModel.badgeRepository.hideCollectionValueBadge()
                    }
                }
            }
        }
        // Must come after userId is set, because getScreenTitle reads it for remote users.
        updateTitle(getScreenTitle())


        badgeViewModel.badgeLiveData.observe(viewLifecycleOwner) { results ->
            handleBadgeUpdates(results)
        }
    }

    /**
     * Invalid Realm results are ignored. Each matching badge with a positive count asks for a
     * reload, so several matching badges ask several times.
     */
    private fun handleBadgeUpdates(results: RealmResults<Badge>) {
        if(!results.isValid) return

        results.forEach {
            if (it.identifier == Badge.Type.Collection_Value.identifier && it.notificationCount > 0) {
                collectionValueViewModel.localUserCollectionValue.refreshData()
            }
        }
    }


    override fun scrollToTop() {
        // scrollToTop can be called before onViewCreated has assigned recyclerView.
        if (this::recyclerView.isInitialized) {
            recyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
        }
    }

    override fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
        val searchItem: MenuItem? = menu?.findItem(R.id.menu_item_search)
        searchItem?.isVisible = visible
    }

    companion object {
        /**
         * A local user, or a remote user already in local storage, starts at once. Otherwise the
         * profile is fetched first, and the screen starts only if the user can be found after the
         * call succeeds; if it can't, nothing opens.
         */
        fun StartMe(context: Context, launchBundle: Bundle) {
            val userId = launchBundle.getInt("KEY_USER_ID", AppPrefs.getLocalUserId())
            if (userId == AppPrefs.getLocalUserId()) {
                internalStartMe(context, launchBundle)
            } else {
                if (userId.asUser() != null) {
                    internalStartMe(context, launchBundle)
                } else {
                    NetworkHelper.GetRemoteUserProfile(userId, object : RemoteUserProfileResultsApiCallback(null) {
                        override fun onSuccessResult(response: ObtaniaResponse<RemoteUserProfileResults>) {
                            super.onSuccessResult(response)
                            if (userId.asUser() != null) {
                                internalStartMe(context, launchBundle)
                            }
                        }
                    })
                }
            }
        }

        fun internalStartMe(context: Context, launchBundle: Bundle) {
            // Does nothing when the context is not a ObtaniaBaseActivity.
            val activity: ObtaniaBaseActivity = context.asObtaniaBaseActivity() ?: return
            if (activity is HomeActivity) {
                activity.pushFragmentToFragmentBackStack(launchBundle)
            } else {
                val toolbarColor: Int = activity.getToolbarColor()
                // A toolbar colour of -1 is swapped for a fixed colour, so getActionBarColor never
                // reads back the -1 that means no colour.
                launchBundle.putInt("KEY_ACTION_BAR_COLOR_INT", if (toolbarColor == -1) Color.argb(254, 255, 255, 255) else toolbarColor)
                HomeCollectionActivity.StartMe(activity, launchBundle)
            }
        }

        /**
         * Builds the arguments StartMe and onViewCreated read: the back-stack id as the
         * HomeCollection ordinal and the user id.
         */
        fun getLaunchBundle(userId: Int): Bundle {
            val launchBundle = Bundle()
            launchBundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.HomeCollection.ordinal)
            launchBundle.putInt("KEY_USER_ID", userId)

            return launchBundle
        }

        fun newInstance(): HomeCollectionFragment {
            return HomeCollectionFragment()
        }
    }
}
