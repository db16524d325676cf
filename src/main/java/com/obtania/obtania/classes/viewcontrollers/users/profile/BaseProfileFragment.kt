/*
 * Hosts a user profile. It reads the user id from its arguments and builds header, wallet and
 * statistics helpers over one view binding, then feeds them from ProfileViewModel live data. A
 * ViewPager2 linked by a TabLayoutMediator shows three tabs, and their titles depend on whether
 * the profile is the local user's. Follow, unfollow, block and unblock actions go through
 * NetworkHelper; block and unblock first flip the stored isBlocked flag and rely on
 * BlockUserCallback or UnblockUserCallback to undo it on error. The wallet launcher must be
 * registered in onCreate before onViewCreated hands it to the wallet helper, and getLaunchBundle
 * writes the argument keys that onCreateView and getActionBarColor read back.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.WalletContract
import com.obtania.obtania.classes.components.viewmodels.ProfileViewModel
import com.obtania.obtania.classes.ext.asObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal.HomeCollectionFragment
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.SharedRecyclerViewPoolFragment
import com.obtania.obtania.classes.viewcontrollers.users.followers.BaseFollowerUserListActivity
import com.obtania.obtania.classes.viewcontrollers.users.messages.chat.ChatActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPx
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.FragmentProfileBinding
import com.obtania.obtania.enums.Enums.ObtaniaSmartPageType
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.models.ext.asUser
import com.obtania.obtania.models.ext.getLocalUser
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.GridSpaceItemDecoration

/**
 * An abstract fragment for profiles
 *
 */
abstract class BaseProfileFragment : BackStackHomeFragment(), ProfileInterface, SharedRecyclerViewPoolFragment {
    /**
     * Backing field for pool; it stays null until pool is first read.
     */
    private var poolValue: RecyclerView.RecycledViewPool? = null

    private lateinit var binding: FragmentProfileBinding
    private lateinit var tabMediator: TabLayoutMediator
    private lateinit var profileHeaderHelper: ProfileHeaderHelper
    private lateinit var profileStatisticsHelper: ProfileStatisticsHelper
    private lateinit var profileWalletHelper: ProfileWalletHelper
    private lateinit var fragmentStateAdapter: FragmentStateAdapter
    private lateinit var walletActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Set from KEY_USER_ID in onCreateView, and -1 when the arguments or the key are absent.
     */
    protected var userId: Int = 0
        private set

    /**
     * Unmanaged copy of the stored user taken in onViewCreated; null when the realm holds no user
     * for userId.
     */
    var user: User? = null
        private set

    private val viewModel: ProfileViewModel by viewModels()

    /**
     * Registers a 2dp spacing rule keyed by the UserShelfies page type ordinal.
     */
    private val gridSpaceItemDecoration = GridSpaceItemDecoration().apply {
        addSpacingRule(ObtaniaSmartPageType.UserShelfies.ordinal, 2F.dpToPx())
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray? = intArrayOf(R.color.barColorProfile)

    override fun getSwipeRefreshColorSchemeColors(): IntArray? = null

    override val pullToRefreshEnabled: Boolean
        get() = false

    override fun scrollToTop() {
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_profile
    }

    override fun getActionBarColor(): Int {
            // Zero marks the color as not yet resolved, so the arguments are read once and the
            // result is cached in mActionBarColor; without arguments or a KEY_ACTION_BAR_COLOR
            // entry the profile bar color is used.
            if (mActionBarColor == 0) {
                mActionBarColor = arguments?.getInt("KEY_ACTION_BAR_COLOR", R.color.barColorProfile.asColor())
                    ?: R.color.barColorProfile.asColor()
            }
            return mActionBarColor
        }

    override val pool: RecyclerView.RecycledViewPool
        get() {
            // Created lazily and then kept, so every read returns the same pool instance for the
            // life of this fragment.
            if (poolValue == null) {
                poolValue = RecyclerView.RecycledViewPool()
            }

            return poolValue!!
        }

    override fun highlightColor(): Int {
        return R.color.barColorExplore.asColor()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AndroidX requires result launchers to be registered before the fragment is started, and
        // onViewCreated needs this launcher for the wallet helper; a true result reloads only the
        // cash statistics.
        walletActivityLauncher = registerForActivityResult(WalletContract()) { result ->
            if (result)
                viewModel.refreshCashStatistics()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read before super.onCreateView so userId is already set when the view setup that follows
        // runs.
        userId = arguments?.getInt("KEY_USER_ID", -1) ?: -1
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        // The flag lives in the companion object and is shared by all profile fragments, so the
        // first one resumed after setLocalUserCreatedShelfiePost(true) clears it and refreshes,
        // and later ones do not.
        if (localUserCreatedShelfiePost) {
            localUserCreatedShelfiePost = false
            refresh()
        }
    }

    /**
     * Sets up the view pager with tab layout. If this is a local user's profile we show
     * tabs for Shelfies for sale, expired and sold.
     * If this is a remote user we show the wishlist, Shelfies for sale and storyboards.
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentProfileBinding.bind(view)
        // All three helpers write into the same binding and receive the view model's isLocalUser
        // flag.
        profileHeaderHelper = ProfileHeaderHelper(
            binding = binding,
            profileInterface = this,
            isLocalUser = viewModel.isLocalUser
        )
        profileWalletHelper = ProfileWalletHelper(
            binding = binding,
            isLocalUser = viewModel.isLocalUser,
            walletActivityLauncher = walletActivityLauncher
        )
        profileStatisticsHelper = ProfileStatisticsHelper(
            binding = binding,
            profileInterface = this,
            isLocalUser = viewModel.isLocalUser
        )

        // Looks up userId in the fragment's realm and keeps a detached copy; realm must be
        // non-null at this point.
        user = userId.asUser(realm!!)?.let { realm!!.copyFromRealm(it) }
        super.onViewCreated(view, savedInstanceState)
        // Titles are chosen by position: for the local user 0 is For Sale, 1 Expired and anything
        // else Sold; for another user 0 is Wishlist, 1 For Sale and anything else Storyboards.
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val context = requireContext()
            tab.text = if (viewModel.isLocalUser) {
                when (position) {
                    0 -> R.string.For_Sale.asString(context)
                    1 -> R.string.Expired.asString(context)
                    else -> R.string.Sold.asString(context)
                }
            } else {
                when (position) {
                    0 -> R.string.Wishlist.asString(context)
                    1 -> R.string.For_Sale.asString(context)
                    else -> R.string.Storyboards.asString(context)
                }
            }
        }

        // Each non-null user update rebinds the header, wallet and statistics together, and null
        // emissions are ignored.
        viewModel.getUserLiveData().observe(viewLifecycleOwner) {
            it?.let {
                profileHeaderHelper.onBind(it)
                profileWalletHelper.onBind(it)
                profileStatisticsHelper.onBind(it)
            }
        }

        // Cash statistics and coins update only the wallet section, so these changes do not redraw
        // the header or the statistics.
        viewModel.cashStatistics.observe(viewLifecycleOwner) {
            it?.let { profileWalletHelper.onBind(it) }
        }

        viewModel.coins.observe(viewLifecycleOwner) {
            it?.let { profileWalletHelper.onBind(it) }
        }

        // The adapter must be set before attach, because TabLayoutMediator needs the ViewPager2
        // adapter when it attaches.
        fragmentStateAdapter = ProfileFragmentStateAdapter(this, userId, viewModel.isLocalUser)
        binding.viewPager.adapter = fragmentStateAdapter
        tabMediator.attach()
    }

    override fun requestFollowUser(context: Context, user: User, elementText: String) {
        // The click is tracked before the request, so it is recorded even when following fails.
        AnalyticsLibraryManager.trackFollowButtonClicked(
            elementText,
            NavigationAttributeAnalytics.TabName.Profile,
            NavigationAttributeAnalytics.ScreenName.Profile,
            NavigationAttributeAnalytics.SegmentName.Profile
        )

        // Follows this profile's userId; the user argument only supplies data for the analytics
        // sent after success.
        NetworkHelper.FollowUser(userId, object : RemoteUserProfileResultsApiCallback(null) {
            override fun onSuccessResult(response: ObtaniaResponse<RemoteUserProfileResults>) {
                super.onSuccessResult(response)
                AnalyticsLibraryManager.trackFriendRequest(userId, user.username)
                AnalyticsLibraryManager.trackUserIsFollowingCreator(
                    user,
                    NavigationAttributeAnalytics.TabName.Profile,
                    NavigationAttributeAnalytics.ScreenName.Profile,
                    NavigationAttributeAnalytics.SegmentName.Profile
                )
            }
        })
    }

    open fun requestUnFollowUser(context: Context, userId: Int, username: String) {
        NetworkHelper.UnfollowUser(userId, object : RemoteUserProfileResultsApiCallback(null) {
            override fun onSuccessResult(response: ObtaniaResponse<RemoteUserProfileResults>) {
                super.onSuccessResult(response)
                // Rebuilds the options menu after success, and does nothing when the fragment no
                // longer has an activity.
                lifecycleActivity?.invalidateOptionsMenu()
            }
        })
    }

    open fun showUserBlockDialog(context: Context, userId: Int, username: String) {
        val msg = R.string.block_dialog_description.asString(username)
        ConfirmationDialog(R.string.block_dialog_title.asString(username), msg)
            .setAcceptText(R.string.Block_User)
            .setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                override fun run() {
                    // Marks the user blocked locally before the request is sent; BlockUserCallback
                    // sets isBlocked back to false if the request fails.
                    realm!!.beginTransaction()
                    user?.isBlocked = true
                    realm!!.commitTransaction()
                    NetworkHelper.BlockUser(userId, BlockUserCallback(this@BaseProfileFragment, userId))
                }
            }).show(context)
    }

    override fun showUserUnBlockDialog(context: Context, userId: Int, username: String) {
        val msg = R.string.unblock_dialog_description.asString(username)
        ConfirmationDialog(R.string.unblock_dialog_title.asString(username), msg)
            .setAcceptText(R.string.Unblock_User)
            .setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                override fun run() {
                    // The unblock is applied locally and the confirmation dialog appears before
                    // the server answers; UnblockUserCallback restores isBlocked to true and shows
                    // a toast on error.
                    realm!!.beginTransaction()
                    user?.isBlocked = false
                    realm!!.commitTransaction()
                    showUnblockedConfirmDialog(context)
                    NetworkHelper.UnblockUser(userId, UnblockUserCallback(this@BaseProfileFragment, userId))
                }
            }).show(lifecycleActivity as? ObtaniaBaseActivity)
    }

    private fun showUnblockedConfirmDialog(context: Context) {
        val msg = R.string.User_has_been_unblocked.asString()
        SingleButtonDialog(msg, null)
            .setAcceptText(R.string.OK).show(context)
    }

    override fun startFollowersScreen(context: Context, userId: Int) {
        BaseFollowerUserListActivity.StartMe(
            context,
            userId,
            BaseFollowerUserListActivity.Companion.UserListType.FollowerList
        )
    }

    override fun startFollowingScreen(context: Context, userId: Int) {
        BaseFollowerUserListActivity.StartMe(
            context,
            userId,
            BaseFollowerUserListActivity.Companion.UserListType.FollowingList
        )
    }

    override fun startItemScreen(context: Context, itemId: Int) {
        // Does nothing when the context does not resolve to an ObtaniaBaseActivity.
        context.asObtaniaBaseActivity()?.let {
            val bundle = HomeCollectionFragment.getLaunchBundle(itemId)
            HomeCollectionFragment.StartMe(it, bundle)
        }
    }

    override fun startMessageWithUser(context: Context, userId: Int) {
        // Opens the chat only when the user is stored in realm; otherwise the call does nothing.
        userId.asUser(realm!!)?.let {
            ChatActivity.StartMe(context, it)
        }
    }

    open fun startStoryboardsFragment() {
        (lifecycleActivity as? HomeActivity)?.let {
            ProfileStoryboardsFragment.startFromHomeActivity(it, userId)
        }
    }

    companion object {
        /**
         * Process-wide flag, set through setLocalUserCreatedShelfiePost and consumed in onResume.
         */
        private var localUserCreatedShelfiePost = false

        fun getLaunchBundle(
            userId: Int,
            actionBarColor: Int = ResourceManager.getResourceColor(R.color.barColorProfile)
        ): Bundle {
            val bundle = Bundle()
            // Example: with local user identifier 42, userId 42 gives LocalUserProfile and userId
            // 7 gives RemoteUserProfile; with no local user the comparison is false, so
            // RemoteUserProfile is chosen.
            val launchIdentifier = if (AppPrefs.getInstance().getLocalUser()?.identifier == userId) {
                FragmentBackStackIds.LocalUserProfile
            } else {
                FragmentBackStackIds.RemoteUserProfile
            }

            // onCreateView reads KEY_USER_ID back and getActionBarColor reads
            // KEY_ACTION_BAR_COLOR; the back stack id is stored as the enum ordinal.
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", launchIdentifier.ordinal)
            bundle.putInt("KEY_ACTION_BAR_COLOR", actionBarColor)
            bundle.putInt("KEY_USER_ID", userId)
            return bundle
        }

        fun setLocalUserCreatedShelfiePost(created: Boolean) {
            localUserCreatedShelfiePost = created
        }
    }
}
