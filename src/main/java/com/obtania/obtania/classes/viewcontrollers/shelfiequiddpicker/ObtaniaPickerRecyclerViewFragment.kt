/*
 * Shows one page of the Obtania picker as a three-column grid. A page-scoped view model supplies
 * the item list, which is submitted to the adapter. Picks go to the activity-scoped
 * ObtaniaPickerViewModel: a tapped Obtania first opens a bottom sheet for choosing among its
 * prints, while a tapped print is forwarded directly. On a search-query page the fragment takes
 * over the host activity's search menu item from onCreateView and hands it back in onDestroy.
 * Refresh requests from the shared view model trigger a reload on this page, and the page's
 * loading state drives the activity's refresh indicator.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.GridRecyclerViewBinding
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint

class ObtaniaPickerRecyclerViewFragment : Fragment() {
    /**
     * Each page fragment gets its own instance, so every tab keeps a separate item list and query.
     */
    private val viewModel by viewModels<ObtaniaPickerViewPagerItemViewModel>()
    /**
     * Shared by all pages of the activity, so a pick on any page reaches the same observers.
     */
    private val parentViewModel by activityViewModels<ObtaniaPickerViewModel>()
    /**
     * Stays false until onViewCreated reads the argument; onDestroy relies on it to choose the
     * title it restores.
     */
    private var isUserCreatingShelfieListing = false
    /**
     * Read once when the fragment is constructed and passed to the bottom sheet on every Obtania
     * tap.
     */
    private val userId = AppPrefs.getLocalUserId()
    private lateinit var binding: GridRecyclerViewBinding
    private lateinit var obtaniaPickerAdapter: ObtaniaPickerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The search takeover happens only on TabSearchQuery pages, only when the host is an
        // ObtaniaPickerActivity, and only if its menu already exists; otherwise it is skipped
        // without error.
        arguments?.let {
            val pageType = it.getParcelable<ObtaniaPickerPages>(PAGE_TYPE)
            if (pageType is ObtaniaPickerPages.TabSearchQuery) {
                (activity as? ObtaniaPickerActivity)
                    ?.let { obtaniaPickerActivity ->
                        obtaniaPickerActivity.currentMenu?.let { menu ->
                            menu.findItem(R.id.menu_item_search).isVisible = false

                            // The plain search item is swapped for the expandable search view,
                            // which is expanded at once so the query box is open when the page
                            // appears.
                            val menuItemSearch = menu.findItem(R.id.menu_item_search_view)
                            menuItemSearch.isVisible = true
                            menuItemSearch.expandActionView()

                            val searchView = menuItemSearch.actionView as? SearchView
                            // Both submitting and every keystroke push the query to this page's
                            // view model; submit returns true so the SearchView treats it as
                            // handled.
                            searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                                override fun onQueryTextSubmit(query: String?): Boolean {
                                    viewModel.updateQuery(query)
                                    return true
                                }

                                override fun onQueryTextChange(newText: String?): Boolean {
                                    viewModel.updateQuery(newText)
                                    return false
                                }
                            })
                        }

                        // The title is set to null while searching; onDestroy puts a text title
                        // back.
                        obtaniaPickerActivity.updateTitle(null)
                    }
            }
        }

        binding = GridRecyclerViewBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Undoes the onCreateView menu changes: the plain search item reappears, the search view is
     * collapsed and hidden, and its listener is removed so it no longer calls into this fragment's
     * view model.
     */
    override fun onDestroy() {
        super.onDestroy()
        arguments?.let {
            val pageType = it.getParcelable<ObtaniaPickerPages>(PAGE_TYPE)
            if (pageType is ObtaniaPickerPages.TabSearchQuery) {
                (activity as? ObtaniaPickerActivity)
                    ?.let { obtaniaPickerActivity ->
                        obtaniaPickerActivity.currentMenu?.let { menu ->
                            menu.findItem(R.id.menu_item_search).isVisible = true

                            val menuItemSearch = menu.findItem(R.id.menu_item_search_view)
                            menuItemSearch.collapseActionView()
                            menuItemSearch.isVisible = false

                            val searchView = menuItemSearch.actionView as? SearchView
                            searchView?.setOnQueryTextListener(null)
                        }

                        // Example: with isUserCreatingShelfieListing true the title becomes
                        // Pick_an_item_to_sell, otherwise STORYBOARD_ADD_ITEM_TIP.
                        obtaniaPickerActivity
                            .updateTitle(
                                if (isUserCreatingShelfieListing) R.string.Pick_an_item_to_sell.asString(requireContext())
                                else R.string.STORYBOARD_ADD_ITEM_TIP.asString(requireContext())
                            )
                    }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before the listeners and adapter are built, because both take this flag.
        isUserCreatingShelfieListing = arguments?.getBoolean(IS_LISTING) ?: false

        // Handed to the bottom sheet, which reports either the whole Obtania or one of its prints.
        val multiplePrintPickerListener = object : ShelfieObtaniaPickerListener {
            override fun onObtaniaItemPicked(obtania: Obtania) {
                parentViewModel.onObtaniaSelected(obtania)
            }

            override fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint) {
                parentViewModel.onObtaniaPrintSelected(obtaniaPrint)
            }
        }

        // Given to the adapter, so grid taps arrive here.
        val singlePrintPickerListener = object : ShelfieObtaniaPickerListener {
            override fun onObtaniaItemPicked(obtania: Obtania) {
                // Picking a Obtania here does not finish the selection; it opens a bottom sheet
                // whose listener reports the chosen print (or the Obtania itself) to the
                // activity-scoped view model.
                ShelfieMultiplePrintsBottomDialogFragment
                    .startWithObtania(
                        obtania,
                        userId,
                        multiplePrintPickerListener,
                        false,
                        isUserCreatingShelfieListing
                    )
                    .apply { closeUponSelection() }
                    .show(childFragmentManager, "MultiplePrintsBottomSheetDialog")
            }

            override fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint) {
                parentViewModel.onObtaniaPrintSelected(obtaniaPrint)
            }
        }

        obtaniaPickerAdapter = ObtaniaPickerAdapter(singlePrintPickerListener, isUserCreatingShelfieListing)

        binding.recyclerView.apply {
            adapter = obtaniaPickerAdapter
            (parentFragment as? SharedRecyclerViewPoolFragment)?.let {
                setRecycledViewPool(it.pool)
            }

            (layoutManager as GridLayoutManager).run {
                spanCount = 3

                // With three spans, Obtania and print cells take one column each, giving three per
                // row; EmptyItem and NetworkError take all three, so each sits alone on a
                // full-width row.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // If the adapter has no list yet or the item is another type, this is null
                        // and the span falls to 1.
                        val item = obtaniaPickerAdapter.currentList?.get(position) as? ObtaniaPickerItem

                        return when {
                            item is ObtaniaPickerItem.ObtaniaItem || item is ObtaniaPickerItem.ObtaniaPrintItem -> 1
                            item is ObtaniaPickerItem.EmptyItem -> spanCount
                            item is ObtaniaPickerItem.NetworkError -> spanCount
                            else -> 1
                        }
                    }
                }
            }
        }

        // A refresh request from the shared view model reloads this page.
        parentViewModel.refreshEvent.observe(viewLifecycleOwner) {
            viewModel.onRefresh()
        }

        // Every emission replaces the list shown by the adapter.
        viewModel.getPageItems().observe(viewLifecycleOwner) {
            obtaniaPickerAdapter.submitList(it)
        }

        // The spinner is on only while the state is LOADING; any other state turns it off. Nothing
        // happens if the activity is not a refresh activity.
        viewModel.getRefreshState().observe(viewLifecycleOwner) {
            activity
                ?.asObtaniaBaseRefreshActivity()
                ?.setRefreshing(it == NetworkState.LOADING)
        }
    }

    companion object {
        private const val PAGE_TYPE = "page_type"
        private const val IS_LISTING = "is_listing"

        /**
         * The page type and listing flag travel in the arguments Bundle, so they are read back in
         * onCreateView, onViewCreated and onDestroy.
         */
        fun newInstance(pageType: ObtaniaPickerPages, isListing: Boolean) =
            ObtaniaPickerRecyclerViewFragment()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable(PAGE_TYPE, pageType)
                        putBoolean(IS_LISTING, isListing)
                    }
                }
    }
}
