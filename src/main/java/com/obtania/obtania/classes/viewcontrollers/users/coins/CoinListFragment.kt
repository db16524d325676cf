/*
 * Shows coin purchase products and free-coin options, and fills the list only after both the
 * regular and the special product lists have come from the billing view model. onViewCreated
 * builds the adapter, whose two callbacks send free-coin choices to the invite, video or
 * offer-wall flows and paid choices to billingViewModel.purchaseCoinProduct. Each resume attaches
 * the countdown title, resets the pending-list counter to two and requests a refresh. Each
 * observer then stores its list and decrements the counter, and the adapter gets both lists
 * together once it reaches zero. The companion builds launch bundles and opens the screen on the
 * home back stack or in a standalone activity.
 */
package com.obtania.obtania.classes.viewcontrollers.users.coins

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.StandaloneCoinListActivity
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.FragmentCoinListBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.getLocalUserAccount
import com.obtania.obtania.models.realm.Coins
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.UserAccount
import com.obtania.obtania.notifications.ObtaniaNotificationManager
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaUtils
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager

class CoinListFragment : BackStackHomeFragment() {
    private val billingViewModel: BillingViewModel by applicationViewModels()
    private lateinit var binding: FragmentCoinListBinding
    /**
     * Read when the fragment instance is created, not on each resume, and userAccountCoins is
     * derived from it at that same moment.
     */
    private val userAccount: UserAccount? = AppPrefs.getInstance().getLocalUserAccount()
    private val userAccountCoins: Coins? = userAccount?.coins
    private lateinit var fyberManager: FyberManager
    private lateinit var admobRewardedVideoManager: AdmobRewardedVideoManager
    private lateinit var coinRowAdapter: CoinRowAdapter

    /**
     * Attached to the title view in onResume and detached in onPause, so ticks only run while the
     * fragment is resumed.
     */
    private val countDownTimerManager = ObtaniaCountDownTimerManager()
    // Regular and special product lists must both arrive before the adapter is filled
    private var productListsRemaining  = 2

    override fun getLayoutForFragment(): Int = R.layout.fragment_coin_list

    override fun getShouldShowLongTextCoinBalanceComponent(): Boolean = true

    override fun getScreenTitle(): String = ResourceManager.getResourceString(R.string.Get_Coins)

    override fun highlightColor(): Int  = ResourceManager.getResourceColor(R.color.barColorExplore)

    override fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
        menu?.findItem(R.id.menu_item_pick_a_friend)?.isVisible = false
    }

    /**
     * Zero in mActionBarColor counts as unset. In that case the KEY_ACTION_BAR_COLOR argument is
     * used, and barColorExplore is the fallback when there are no arguments or the key is absent.
     */
    override fun getActionBarColor(): Int {
        var color = mActionBarColor
        if (color == 0) {
            color = if (arguments != null) {
                requireArguments().getInt("KEY_ACTION_BAR_COLOR", ResourceManager.getResourceColor(R.color.barColorExplore))
            } else {
                ResourceManager.getResourceColor(R.color.barColorExplore)
            }
        }
        return color
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray? = null

    /**
     * Reads mActionBarColor directly rather than getActionBarColor, so the zero fallback above
     * does not apply here.
     */
    override fun getSwipeRefreshColorSchemeColors(): IntArray = intArrayOf(mActionBarColor)

    override fun onApiCallFinish() { updateUI() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentCoinListBinding.bind(view)

        fyberManager = FyberManager(requireActivity())
        admobRewardedVideoManager = AdmobRewardedVideoManager(requireActivity())

        // Free-coin rows are enabled only when the host is HomeActivity and the stored invite
        // reward is greater than zero.
        val forFreeCoin = lifecycleActivity is HomeActivity && AppPrefs.getInstance().retrieveRewardForInvitingAUser() > 0
        // The first lambda handles free-coin rows and the second handles paid product rows.
        coinRowAdapter = CoinRowAdapter(forFreeCoin,
            { freeCoinType ->
                hideLoadingDialog()
                // The loading dialog is hidden before dispatch. Any type without its own branch
                // also opens the offer wall.
                when (freeCoinType) {
                    CoinRowAdapter.FreeCoinType.INVITE_FRIEND -> {
                        lifecycleActivity?.let { activity ->
                            InviteFriendFragment.StartMe(activity, getLaunchBundle())
                        }
                    }
                    CoinRowAdapter.FreeCoinType.WATCH_VIDEO_FYBER -> admobRewardedVideoManager.startVideo()
                    CoinRowAdapter.FreeCoinType.OFFER_WALL_FYBER -> fyberManager.startOfferWall()
                    else -> fyberManager.startOfferWall()
                }
            },
            { _, product ->
                product?.also {
                    // A row with a null product starts no purchase.
                    billingViewModel.purchaseCoinProduct(it)
                }
            }
        )
        binding.recyclerview.apply {
            adapter = coinRowAdapter
        }
        // Dividers are drawn only between free-coin and buy-coin rows, with one after the last
        // such row and none before the first.
        binding.recyclerview.addItemDecoration(DividerDecoration(binding.recyclerview.context).apply {
            addViewTypeApplicable(R.layout.item_row_free_coin)
            addViewTypeApplicable(R.layout.item_row_buy_coin)
            addDividerAtStart = false
            addDividerAtEnd = true
        })
        binding.recyclerview.itemAnimator = DefaultItemAnimator()
        binding.recyclerview.adapter = coinRowAdapter

        billingViewModel.productsLiveData.observe(viewLifecycleOwner, { resource ->
            (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.setRefreshing(false)
            if (resource != null) {
                when (resource.status) {
                    // ERROR counts as an arrival just like SUCCESS, and missing data becomes an
                    // empty list, so a failed list still lets the adapter fill. Other statuses
                    // leave the counter untouched, although the refresh spinner stops on every
                    // emission.
                    Enums.ObtaniaResourceStatus.SUCCESS, Enums.ObtaniaResourceStatus.ERROR -> {
                        productsList = resource.data ?: emptyList()
                        productListsRemaining--
                        onProductListReceived()
                    }
                    else -> {
                    }
                }
            }
        })

        billingViewModel.specialProductsLiveData.observe(viewLifecycleOwner, { resource ->
            (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.setRefreshing(false)
            if (resource != null) {
                when (resource.status) {
                    // Mirrors the regular-list observer, so the adapter fills only when this list
                    // has also arrived.
                    Enums.ObtaniaResourceStatus.SUCCESS, Enums.ObtaniaResourceStatus.ERROR -> {
                        specialProductsList = resource.data ?: emptyList()
                        productListsRemaining--
                        onProductListReceived()
                    }
                    else -> {
                    }
                }
            }

        })

        binding.titleTextView.addCountDownListener(object : CountDownListener {
            // Re-read on each access, so a changed next-claim timestamp moves the countdown
            // target.
            override val targetTime: Long
                get() = ObtaniaNotificationManager.nextObdaDorTimestamp

            override fun onTimeTick(millisecondsElapsed: Long, millisecondsRemaining: Long) {
                // At or past the target, the claiming message is shown instead of a countdown.
                if (millisecondsRemaining <= 0) {
                    binding.titleTextView.text = ResourceManager.getResourceString(R.string.Claiming_coins_for_you)
                } else {
                    val countDownText = ObtaniaTimeUtils.formatSplitCountDownTime(millisecondsRemaining, true, false)
                    // With no local coins record the title keeps its previous text. Otherwise it
                    // shows the abbreviated claim amount and the time remaining.
                    userAccountCoins?.let {
                        val claimCoinsText = ResourceManager.getResourceString(R.string.Collect_n_coins_in_timeRemaining, ObtaniaUtils.formatLongAsAbbreviatedDecimalString(it.obdaDorAmount.toLong()), countDownText)
                        binding.titleTextView.text = claimCoinsText
                    }
                }
            }
        })
    }

    private fun hideLoadingDialog() {
        // launchWhenResumed defers the dismissal, so a callback that arrives while paused closes
        // the loading screen only after the fragment resumes.
        lifecycleScope.launchWhenResumed {
            (lifecycleActivity as ObtaniaBaseActivity?)?.dismissLoadingScreen(null)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the ReferenceCurrentActivity call in onResume, so the manager holds the
        // activity only while this screen is resumed.
        ObtaniaCoppaManager.UnReferenceCurrentActivity()
        countDownTimerManager.detachFromView()
    }

    override fun onRefresh() {
        if (!isAdded) return

        // Reset before requesting, so both fresh lists must arrive again before setData runs.
        productListsRemaining = 2

        billingViewModel.refreshCoinList()
    }

    override fun onResume() {
        super.onResume()
        ObtaniaCoppaManager.ReferenceCurrentActivity(lifecycleActivity as ObtaniaBaseActivity?)
        countDownTimerManager.attachToView(binding.titleTextView)
        // Every resume, including a return from a purchase or an ad, reloads both product lists.
        onRefresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = false

    override fun scrollToTop() {
        // Guards calls made before onViewCreated has bound the views.
        if (::binding.isInitialized) {
            binding.recyclerview.layoutManager?.startSmoothScroll(linearSmoothScroller)
        }
    }

    private var productsList: List<InAppProduct> = emptyList()
    private var specialProductsList: List<InAppProduct> = emptyList()

    private fun onProductListReceived() {
        // Example: after a refresh the counter is 2. The first list brings it to 1 and nothing is
        // shown; the second brings it to 0 and both lists go to the adapter together.
        if (productListsRemaining <= 0) {
            coinRowAdapter.setData(productsList, specialProductsList)
        }
    }

    private fun updateUI() {
        if (lifecycleActivity != null && isAdded) {
            (lifecycleActivity as ObtaniaBaseRefreshActivity?)?.setRefreshing(false)
        } else {
            (lifecycleActivity as ObtaniaBaseRefreshActivity?)?.setRefreshing(false)
        }
    }

    companion object {
        fun newInstance(): CoinListFragment = CoinListFragment()

        /**
         * The back-stack id is stored as the ordinal of FragmentBackStackIds.CoinList.
         */
        fun getLaunchBundle(actionBarColor: Int): Bundle = Bundle().apply {
            putInt("KEY_ACTION_BAR_COLOR", actionBarColor)
            putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.CoinList.ordinal)
        }

        /**
         * Defaults to barColorProfile, which differs from the barColorExplore fallback used by
         * getActionBarColor.
         */
        fun getLaunchBundle(): Bundle = getLaunchBundle(ResourceManager.getResourceColor(R.color.barColorProfile))

        fun StartMe(activity: FragmentActivity?, bundle: Bundle?) {
            // A HomeActivity pushes the bundle onto its own fragment back stack, and any other
            // activity opens StandaloneCoinListActivity. A null activity or bundle opens nothing.
            when (activity) {
                is HomeActivity -> bundle?.let { activity.pushFragmentToFragmentBackStack(it) }
                else -> {
                    if (activity != null && bundle != null) {
                        StandaloneCoinListActivity.StartMe(activity, bundle)
                    }
                }
            }
        }
    }
}
