/*
 * Builds a tabbed picker screen whose tab set depends on whether a sale post is being created. The
 * companion factories pack the selected position, old position, sale-post flag and
 * started-for-result flag into the fragment arguments. onViewCreated reads the sale-post flag,
 * picks a page list, and gives that same list to the pager adapter and the tab mediator, so each
 * tab's title matches its page. The search menu item swaps this whole fragment for a search-query
 * list inside fragment_container. Refresh requests go to an activity-scoped view model, but only
 * after the view has been set up.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.FragmentObtaniaPickerBinding

/**
 * Hosts the picker tabs in a ViewPager2; each tab is a ObtaniaPickerRecyclerViewFragment built from
 * the page list chosen in onViewCreated.
 */
class ObtaniaPickerFragment : ObtaniaBaseRefreshFragment(), SharedRecyclerViewPoolFragment {

    companion object {
        /**
         * Delegates to the Int overload, so a fragment built from an intent is also started for
         * result and has oldPosition -1.
         */
        fun newInstance(
            intent: Intent,
            isCreatingSalePost: Boolean
        ): ObtaniaPickerFragment {
            // A missing SHELFIE_OBTANIA_POSITION extra falls back to position 0.
            return newInstance(
                intent.getIntExtra("SHELFIE_OBTANIA_POSITION", 0),
                isCreatingSalePost = isCreatingSalePost
            )
        }

        fun newInstance(
            obtaniaPosition: Int,
            isCreatingSalePost: Boolean
        ): ObtaniaPickerFragment {
            val fragment = ObtaniaPickerFragment()
            // oldPosition is fixed at -1 and isStartedForResult at true here; callers that need
            // other values must use getBundle directly.
            val bundle = getBundle(
                obtaniaPosition,
                oldPosition = -1,
                isCreatingSalePost = isCreatingSalePost,
                isStartedForResult = true
            )
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Its keys must match the ones read back from arguments; in this fragment only
         * KEY_CREATING_SALE_POST is read.
         */
        fun getBundle(
            selectedObtaniaPosition: Int,
            oldPosition: Int,
            isCreatingSalePost: Boolean,
            isStartedForResult: Boolean
        ): Bundle {
            val bundle = Bundle()
            bundle.putInt("SHELFIE_OBTANIA_POSITION", selectedObtaniaPosition)
            bundle.putInt("SHELFIE_OLD_OBTANIA_POSITION", oldPosition)
            bundle.putBoolean("KEY_CREATING_SALE_POST", isCreatingSalePost)
            bundle.putBoolean("KEY_STARTED_FOR_RESULT", isStartedForResult)
            return bundle
        }
    }

    /**
     * activityViewModels scopes this view model to the host activity, so it outlives this
     * fragment's view.
     */
    private val viewModel: ObtaniaPickerViewModel by activityViewModels()

    private lateinit var binding: FragmentObtaniaPickerBinding
    private lateinit var viewPagerAdapter: ObtaniaPickerFragmentViewPagerAdapter
    private lateinit var tabMediator: TabLayoutMediator

    private var poolValue: RecyclerView.RecycledViewPool? = null
    override val pool: RecyclerView.RecycledViewPool
        get() {
        // The pool is created on first access and then cached, so every later read returns the
        // same instance.
        return poolValue ?: RecyclerView.RecycledViewPool().also { poolValue = it }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_item_search) {
            // The search list replaces this fragment rather than being added as a tab;
            // addToBackStack lets Back return to the tabs. The search starts with an empty query.
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(
                    android.R.anim.fade_in,
                    R.anim.slide_out_full_to_left,
                    R.anim.slide_in_full_from_left,
                    android.R.anim.fade_out
                )
                .replace(
                    R.id.fragment_container,
                    ObtaniaPickerRecyclerViewFragment.newInstance(
                        ObtaniaPickerPages.TabSearchQuery(""),
                        arguments?.getBoolean("KEY_CREATING_SALE_POST") ?: false
                    ),
                    "ObtaniaPickerFragChld"
                )
                .addToBackStack("ObtaniaPickerFrag")
                .commit()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onRefresh() {
        // viewPagerAdapter is assigned only in onViewCreated, so a refresh that arrives before the
        // view exists is dropped.
        if (::viewPagerAdapter.isInitialized) {
            viewModel.onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentObtaniaPickerBinding.bind(view)

        // Missing arguments or a missing key both mean false.
        val isCreatingSalePost = arguments?.getBoolean("KEY_CREATING_SALE_POST") ?: false
        // Sale-post mode gives four tabs (Wishlist, New, Valuable, Dupes); otherwise there are
        // three (Random, New, Valuable).
        val pages = if (isCreatingSalePost) {
            listOf(ObtaniaPickerPages.TabWishlist, ObtaniaPickerPages.TabNew, ObtaniaPickerPages.TabValuable, ObtaniaPickerPages.TabDupes)
        } else {
            listOf(ObtaniaPickerPages.TabRandom, ObtaniaPickerPages.TabNew, ObtaniaPickerPages.TabValuable)
        }

        viewPagerAdapter = ObtaniaPickerFragmentViewPagerAdapter(
            this,
            isCreatingSalePost,
            pages
        )

        // Titles are indexed into the same pages list the adapter uses, so position 0 is titled
        // Wish Match in sale-post mode and Random otherwise.
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (val tabType = pages[position]) {
                is ObtaniaPickerPages.TabDupes -> R.string.Duplicates.asString(requireContext())
                is ObtaniaPickerPages.TabNew -> R.string.New.asString(requireContext())
                is ObtaniaPickerPages.TabRandom -> R.string.Random.asString(requireContext())
                is ObtaniaPickerPages.TabValuable -> R.string.Valuable.asString(requireContext())
                is ObtaniaPickerPages.TabWishlist -> R.string.Wish_Match.asString(requireContext())
                is ObtaniaPickerPages.TabSearchQuery -> ""
                ObtaniaPickerPages.TabNft -> R.string.NFTs.asString(requireContext())
            }
        }

        // The adapter must be set before attach, because TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter.
        binding.viewPager.adapter = viewPagerAdapter
        tabMediator.attach()
    }

    override fun setMenuItemsVisibility(menu: Menu?, isVisible: Boolean) {
        super.setMenuItemsVisibility(menu, isVisible)
        menu?.findItem(R.id.menu_item_search)?.isVisible = isVisible
    }

    override fun getLayoutForFragment(): Int = R.layout.fragment_obtania_picker
}
