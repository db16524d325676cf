/*
 * Shows a folder's checklist items in a paged RecyclerView driven by a ChecklistViewModel scoped
 * to the parent fragment. onViewCreated binds the layout, creates the adapter and observes the
 * view model: refresh state drives the activity's refresh spinner, paged items feed the adapter,
 * each folder replaces the swipe handler, and counts update the archive menu badge. Tapping an
 * item marks it viewed if needed and opens its details for a result. onActivityResult turns a
 * returned status into a swipe action on the view model. Menu items open the rewards screen or the
 * folder picker dialog.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.core.extensions.asVectorDrawable
import com.obtania.obtania.databinding.LinearRecyclerViewBinding
import com.obtania.obtania.models.data.ChecklistCounts
import com.obtania.obtania.models.data.ChecklistItem
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

class ChecklistFragment : BackStackHomeFragment() {
    private lateinit var checklistDetailsAdapter: ChecklistPagedAdapter
    /**
     * Kept so the next createTouchHelper can detach this helper; without that, helpers built for
     * earlier folders would stay attached and also react to swipes.
     */
    private var previousTouchHelper: ItemTouchHelper? = null
    /**
     * Obtained through parentFragmentViewModels, so its scope is the parent fragment rather than
     * this one.
     */
    private val viewModel by parentFragmentViewModels<ChecklistViewModel>()
    private lateinit var viewBinding: LinearRecyclerViewBinding

    override fun getLayoutForFragment(): Int = R.layout.linear_recycler_view

    /**
     * Detaches the previous helper, builds a new one for folder and records it as the previous
     * one; the caller must attach it. On a swipe, the item at pos is read from the adapter's
     * current list. A null list or an entry that is not a ChecklistItemFolderUI is ignored;
     * otherwise the item is passed to viewModel.handleSwipe with the direction and folder.
     */
    private fun createTouchHelper(folder: ChecklistFolder): ItemTouchHelper {
        previousTouchHelper?.attachToRecyclerView(null)
        return ChecklistItemTouchHelperCallback(requireContext(), folder) { pos, direction, currentFolder ->
            val item = checklistDetailsAdapter.currentList?.get(pos) as? ChecklistItemUI.ChecklistItemFolderUI ?: return@ChecklistItemTouchHelperCallback
            viewModel.handleSwipe(item.checklistItem, direction, currentFolder, viewBinding.root, this)
        }.run {
            ItemTouchHelper(this).also {
                previousTouchHelper = it
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 777 is handled here; every other code is passed to the base class.
        if (requestCode == 777) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val checklistId = data.getIntExtra("CHECKLIST_ID", -1)
                // -1 is the default when CHECKLIST_ID is absent, so a result without an id is
                // dropped.
                if (checklistId == -1) return

                val statusInt = data.getIntExtra("checklist_status", -1)
                // The status arrives as an ordinal, and only values from 1 up to the last index
                // are accepted: with four statuses, 1 to 3 map to a status, while 0, -1 or 4
                // return early.
                val status = (if (statusInt > 0 && statusInt < ChecklistItem.ChecklistStatus.values().size) {
                    ChecklistItem.ChecklistStatus.values()[statusInt]
                } else {
                    null
                }) ?: return
                viewModel.handleSwipeAction(status, checklistId, viewBinding.root, this)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onNavigateTo() {
        AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.CheckList)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home and the gift item both open the rewards activity. The archive item shows the
            // picker only while the fragment is added, because parentFragmentManager requires an
            // attached fragment. Unknown ids return false.
            android.R.id.home, R.id.menu_item_gift -> {
                lifecycleActivity?.let {
                    ChecklistAllRewardsActivity.StartMe(it)
                }
            }
            R.id.menu_item_archive -> {
                if (isAdded) {
                    ChecklistFolderPickerDialogFragment.newInstance().show(parentFragmentManager, "ChcklistFolderPickr")
                }
            }
            else -> return false
        }
        return true
    }

    override fun onRefresh() {
        viewModel.onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding = LinearRecyclerViewBinding.bind(view)

        // Only folder items respond to taps; an item not yet viewed is marked viewed before its
        // details open.
        checklistDetailsAdapter = ChecklistPagedAdapter(10) { item ->
            if (item is ChecklistItemUI.ChecklistItemFolderUI) {
                if (!item.checklistItem.wasViewed()) {
                    viewModel.markChecklistAsViewed(item.checklistItem)
                }
                ChecklistDetailsActivity.StartMeForResult(requireContext(), this, item.checklistItem.id)
            }
        }

        viewBinding.recyclerView.adapter = checklistDetailsAdapter

        viewModel.refreshState.observe(viewLifecycleOwner) {
            // The spinner is on only while the state is LOADING.
            lifecycleActivity?.asObtaniaBaseRefreshActivity()?.setRefreshing(it == NetworkState.LOADING)
        }

        viewModel.checklistPagedItems.observe(viewLifecycleOwner) { pagedList ->
            checklistDetailsAdapter.submitList(pagedList)
        }

        viewModel.folder.observe(viewLifecycleOwner) {
            // Each folder emission builds and attaches a helper for that folder; createTouchHelper
            // has already detached the previous one.
            createTouchHelper(it).attachToRecyclerView(viewBinding.recyclerView)
        }

        viewModel.checklistCounts.observe(viewLifecycleOwner) { counts ->
            if (counts != null) {
                updateBadge(counts)
            }
        }
    }

    /**
     * Needs the activity's current menu to hold menu_item_archive with an action view containing
     * the icon and badge; if any of these is missing, the update stops silently.
     */
    private fun updateBadge(counts: ChecklistCounts) {
        val archiveItem = (lifecycleActivity as? ObtaniaBaseActivity)
            ?.getCurrentMenu()
            ?.findItem(R.id.menu_item_archive)
            ?: return

        // Set again on every counts update; it routes taps on the custom action view through
        // onOptionsItemSelected so they behave like a menu tap.
        archiveItem.actionView.setOnClickListener {
            onOptionsItemSelected(archiveItem)
        }

        val icon = archiveItem.actionView.findViewById<ObtaniaImageView>(R.id.icon_image_view) ?: return
        val badge = archiveItem.actionView.findViewById<ObtaniaTextView>(R.id.badge) ?: return

        val unviewedActive = counts.unviewedActiveCount
        // A null unviewed count leaves the icon and badge unchanged. For example, 3 shows badge
        // "3" with the closed folder icon, and 0 shows the open folder icon with no badge.
        if (unviewedActive != null) {
            if (unviewedActive > 0) {
                badge.text = unviewedActive.toString()
                badge.visible()
                icon.setImageDrawable(R.drawable.ic_baseline_folder_24.asVectorDrawable())
            } else {
                icon.setImageDrawable(R.drawable.ic_baseline_folder_open_24.asVectorDrawable())
                badge.gone()
            }
        }
    }

    override fun scrollToTop() {
        // Does nothing until onViewCreated has set the binding.
        if (::viewBinding.isInitialized) {
            viewBinding.recyclerView.scrollToPosition(0)
        }
    }

    companion object {
        fun newInstance(): ChecklistFragment {
            return ChecklistFragment()
        }
    }

}
