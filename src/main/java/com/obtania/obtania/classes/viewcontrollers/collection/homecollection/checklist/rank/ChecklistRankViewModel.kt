/*
 * Reads the checklist definition id from the fragment's saved state. It builds one paged pipeline
 * for that id and exposes the rank pages and refresh state to the fragment.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.rank

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank.RankRepository

class ChecklistRankViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val rankRepository = RankRepository()

    /**
     * A missing key becomes -1, which is passed to the data source as it is.
     */
    private val checklistDefinitionId = savedStateHandle.get<Int>("CHECKLIST_DEFINITION_ID") ?: -1

    private val pagedData =
        ChecklistRankPagedDataSourceFactory.createPagedItem(checklistDefinitionId, rankRepository)

    val ranksUI = pagedData.pagedList

    private val networkState = pagedData.networkState

    val refreshState = pagedData.refreshState

    companion object
}
