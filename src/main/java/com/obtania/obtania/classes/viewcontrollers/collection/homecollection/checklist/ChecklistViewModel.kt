/*
 * Keeps the selected checklist folder as an ordinal in the SavedStateHandle and derives everything
 * else from it through LiveData chains: ordinal to folder, folder to a freshly built paged item
 * from the repository, and that item to its paged list, network, refresh and count streams. Folder
 * menu entries are rebuilt each time counts emit. A swipe maps the folder's left or right status
 * to a repository call, then removes the item from the paged source and offers an undo that
 * restores it at its old position. List edits go through the current paged item's factory, so they
 * do nothing until checklistResults holds a value.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenResumed
import androidx.paging.PagedList
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.models.data.ChecklistCounts
import com.obtania.obtania.models.data.ChecklistItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChecklistViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val checklistRepository = ChecklistRepository()

    val folder: LiveData<ChecklistFolder>
    private val checklistResults: LiveData<ChecklistPagedItem<ChecklistItemUI>>

    val checklistPagedItems: LiveData<PagedList<ChecklistItemUI>>
    private val networkState: LiveData<NetworkState>
    val refreshState: LiveData<NetworkState>

    init {
        // Defaults to Inbox on first creation so the derived chains always start from an ordinal.
        if(!savedStateHandle.contains(FOLDER_ORDINAL_KEY)){
            savedStateHandle.set(FOLDER_ORDINAL_KEY, ChecklistFolder.Inbox.ordinal)
        }

        // distinctUntilChanged keeps a repeated write of the same ordinal from rebuilding the
        // paged item.
        val unique = savedStateHandle.getLiveData<Int>(FOLDER_ORDINAL_KEY).distinctUntilChanged()
        folder = unique.map { ChecklistFolder.values()[it] }

        // Each distinct folder builds a new paged item, and switchMap drops the previous one with
        // its source and factory.
        checklistResults = folder.switchMap { folder ->
            liveData {
                emit(ChecklistItemDataSourceFactory.createPagedItem(checklistRepository, folder))
            }
        }

        // These streams follow whichever paged item is current, so observers get the new folder's
        // data without resubscribing.
        checklistPagedItems = checklistResults.switchMap { it.pagedList }
        networkState = checklistResults.switchMap { it.networkState }
        refreshState = checklistResults.switchMap { it.refreshState }
    }

    fun setFolder(folderOrdinal : Int) {
        // When folder has no value yet, the comparison is against null and the ordinal is always
        // written.
        if (folderOrdinal != folder.value?.ordinal) {
            savedStateHandle.set(FOLDER_ORDINAL_KEY, folderOrdinal)
        }
    }

    val checklistCounts = checklistResults.switchMap { it.counts }

    // Builds the folder menu entries, marking the currently selected folder
    val folderData = checklistCounts.switchMap { counts ->
        liveData {
            // Reads the folder's current value rather than observing it, so the selection mark
            // refreshes only when counts emit; with no folder nothing is emitted.
            val folder = folder.value ?: return@liveData
            val selectedFolderOrdinal = folder.ordinal
            // Null counts emit null; missing individual counts show as empty text, Dismissed never
            // shows a count, and only Inbox passes the unviewed count.
            val folderData = counts?.let {
                listOf(
                    ChecklistFolderHeader(R.string.Primary),
                    ChecklistFolderData(ChecklistFolder.Chasing, it.chasingCount?.toString() ?: "", null, selectedFolderOrdinal == ChecklistFolder.Chasing.ordinal),
                    ChecklistFolderData(ChecklistFolder.Inbox, it.viewedActiveCount?.toString() ?: "", it.unviewedActiveCount, selectedFolderOrdinal == ChecklistFolder.Inbox.ordinal),

                    ChecklistFolderHeader(R.string.Archive),
                    ChecklistFolderData(ChecklistFolder.Awarded, it.awardedCount?.toString() ?: "", null, selectedFolderOrdinal == ChecklistFolder.Awarded.ordinal),
                    ChecklistFolderData(ChecklistFolder.Completed, it.completedCount?.toString() ?: "", null, selectedFolderOrdinal == ChecklistFolder.Completed.ordinal),
                    ChecklistFolderData(ChecklistFolder.Dismissed, "", null, selectedFolderOrdinal == ChecklistFolder.Dismissed.ordinal),
                )
            }
            emit(folderData)
        }
    }

    /**
     * Only CHASING, ARCHIVED and ACTIVE get a snackbar; other statuses yield null, which makes
     * handleSwipeAction return before any repository call.
     */
    private fun makeSnackBar(status: ChecklistItem.ChecklistStatus, layout: LinearLayout) = when (status) {
        ChecklistItem.ChecklistStatus.CHASING -> Snackbar.make(layout, R.string.checklist_starred, BaseTransientBottomBar.LENGTH_LONG)
        ChecklistItem.ChecklistStatus.ARCHIVED -> Snackbar.make(layout, R.string.checklist_archived, BaseTransientBottomBar.LENGTH_LONG)
        ChecklistItem.ChecklistStatus.ACTIVE -> Snackbar.make(layout, R.string.checklist_inboxed, BaseTransientBottomBar.LENGTH_LONG)
        else -> null
    }

    /**
     * Yields the repository's updated item, or null for a status with no action.
     */
    private suspend fun performSwipeAction(status: ChecklistItem.ChecklistStatus, checklistItemId: Int) = when (status) {
        ChecklistItem.ChecklistStatus.CHASING -> checklistRepository.chaseChecklist(checklistItemId)
        ChecklistItem.ChecklistStatus.ARCHIVED -> checklistRepository.archiveChecklist(checklistItemId)
        ChecklistItem.ChecklistStatus.ACTIVE -> checklistRepository.inboxChecklist(checklistItemId)
        else -> null
    }

    fun addItemToChecklist(checklistItem: ChecklistItem, folder: ChecklistFolder, position: Int) {
        val newItem = ChecklistItemUI.ChecklistItemFolderUI(checklistItem, folder)
        checklistResults.value?.factory?.addItemAndInvalidate(newItem, position)
    }

    /**
     * Other directions, and folders with no swipe data on the swiped side, are ignored.
     */
    fun handleSwipe(checklistItem: ChecklistItem, direction: Int, folder: ChecklistFolder, root: LinearLayout, fragment: Fragment) {
        when (direction) {
            ItemTouchHelper.RIGHT -> {
                folder.swipeDataRight?.swipeAction?.let { swipeAction ->
                    handleSwipeAction(swipeAction, checklistItem.id, root, fragment)
                }
            }
            ItemTouchHelper.LEFT -> {
                folder.swipeDataLeft?.swipeAction?.let { swipeAction ->
                    handleSwipeAction(swipeAction, checklistItem.id, root, fragment)
                }
            }
        }
    }

    fun handleSwipeAction(action: ChecklistItem.ChecklistStatus, checklistItemId: Int, root: LinearLayout, fragment: Fragment) {
        val snackBar = makeSnackBar(action, root) ?: return
        fragment.lifecycleScope.launch {
            // Remember where the item was so an undo can put it back in place
            val position = withContext(Dispatchers.Default) {
                // The snapshot search runs off the main thread and yields -1 when there is no
                // snapshot or no match; an item with id 7 in the third slot gives 2.
                checklistResults.value?.factory?.sourceLiveData?.value?.currentSnapshot?.indexOfFirst {
                    (it as? ChecklistItemUI.ChecklistItemFolderUI)?.checklistItem?.id == checklistItemId
                } ?: -1
            }
            // The position is captured before removal so the undo can reinsert at the same slot.
            snackBar.setAction(R.string.undo) { undoSwipe(checklistItemId, position) }

            val checklistItem = performSwipeAction(action, checklistItemId)
            // A null result leaves the list untouched and shows no snackbar.
            checklistItem?.let {
                // Waits until the fragment is resumed, so the removal and snackbar only happen
                // while it is on screen.
                fragment.lifecycle.whenResumed {
                    markChecklistAsRemoved(checklistItemId)
                    snackBar.show()
                }
            }
        }
    }

    fun markChecklistAsRemoved(checklistItemId : Int) {
        // The modifier maps the matching entry to null, which is how the item is taken out of the
        // list.
        checklistResults.value?.factory?.modifyItemAndInvalidate({
            it is ChecklistItemUI.ChecklistItemFolderUI && it.checklistItem.id == checklistItemId
        }) { null }
    }

    fun markChecklistAsViewed(checklistItem : ChecklistItem) {
        checklistResults.value?.factory?.modifyItemAndInvalidate({
            it is ChecklistItemUI.ChecklistItemFolderUI && it.checklistItem.id == checklistItem.id
        }) {
            (it as ChecklistItemUI.ChecklistItemFolderUI).apply { it.checklistItem.wasViewed = true }
        }
    }

    fun onRefresh() {
        checklistResults.value?.factory?.refresh()
    }

    // Moves the item back into the folder that is currently shown
    fun undoSwipe(checklistItemId: Int, position: Int) {
        val folder = folder.value ?: return
        viewModelScope.launch {
            // The status restored depends on the folder shown: Chasing chases, Inbox inboxes, and
            // Awarded, Completed and Dismissed all archive. It runs in viewModelScope so the undo
            // finishes even if the fragment has gone.
            val restoredChecklistItem = when (folder) {
                ChecklistFolder.Awarded -> checklistRepository.archiveChecklist(checklistItemId)
                ChecklistFolder.Chasing -> checklistRepository.chaseChecklist(checklistItemId)
                ChecklistFolder.Inbox -> checklistRepository.inboxChecklist(checklistItemId)
                ChecklistFolder.Completed -> checklistRepository.archiveChecklist(checklistItemId)
                ChecklistFolder.Dismissed -> checklistRepository.archiveChecklist(checklistItemId)
            }
            restoredChecklistItem?.let {
                // position may be -1 when the item was not found in the snapshot.
                addItemToChecklist(restoredChecklistItem, folder, position)
            }
        }
    }

    companion object {
        /**
         * SavedStateHandle key holding the selected folder's ordinal.
         */
        private const val FOLDER_ORDINAL_KEY = "folder_ordinal"
    }
}
