/*
 * Turns a checklist id into the rows, header and rewards of a checklist details screen, and
 * handles the screen's actions. setChecklistId feeds a chain of switchMaps: the id loads a
 * ChecklistItem, the item is flattened into nested header and child rows on a background
 * dispatcher, and the rows are filtered by each row's visibility whenever the collapse state
 * changes. Header expansion flags are mutable state on the row objects themselves. They are copied
 * by position onto each freshly built list so that a reload keeps the user's collapsed sections.
 * Inbox, chase and archive actions re-post the current id to reload everything, and reward claims
 * replace the rewards list directly.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.app.Application
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistDetailsHeader.ChecklistGenericHeader
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistDetailsItem.ChecklistDirectPurchaseItem
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistDetailsItem.ChecklistDivider
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistDetailsItem.ChecklistObtaniaItem
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistDetailsItem.ChecklistSetObtaniaItem
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistDetailsUI.ChecklistDetailsMainHeader
import com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer.ObtaniaViewerHelper
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asMediumDateString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.data.ChecklistItem
import com.obtania.obtania.models.data.ChecklistReward
import com.obtania.obtania.models.data.ChecklistSegment
import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults
import com.obtania.obtania.models.ext.hasShiny
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog
import com.obtania.obtania.ui.extensions.getPlayerEligibilityForChecklist
import com.obtania.obtania.ui.extensions.getWinnerDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the checklist screen's state; it needs the Application to resolve strings, colours and
 * dates while building rows.
 */
class ChecklistDetailsViewModel(private val app: Application) : AndroidViewModel(app) {
    /**
     * Navigation target posted by navigateTo for the screen to act on.
     */
    val location = MutableLiveData<String>()

    private val checklistRepository = ChecklistRepository()
    private val rewardRepository = RewardRepository()
    private val _isRefreshing = MutableLiveData(false)
    val isRefreshing: LiveData<Boolean> = _isRefreshing
    /**
     * Root of the data chain; every post, even of an equal id, makes checklistData query the
     * repository again, which onRefresh relies on.
     */
    private val checklistDetailsId = MutableLiveData<CheckListId>()
    
    /**
     * Deep-linked ids are treated as definition ids and others as checklist ids, so the same
     * number can load two different checklists depending on the flag.
     */
    val checklistData: LiveData<ChecklistItem?> = checklistDetailsId.switchMap { checklistId ->
        if (checklistId.isDeepLinked) {
            // When opening from a deep link, use the definitionId to get the checklist
            checklistRepository.getChecklistByDefinitionIdLiveData(checklistId.id)
        } else {
            checklistRepository.getChecklistByIdLiveData(checklistId.id)
        }
    }

    // All checklist rows, including collapsed ones
    private val allChecklistItems: LiveData<List<ChecklistDetailsUI>?> = checklistData.switchMap { checklistItem ->
        processChecklistApiResult(checklistItem)
    }
    
    /**
     * Rebuilds on two triggers: a new full list from allChecklistItems, or any post to
     * shouldRefreshCollapseState. The inner lambda reads shouldRefreshCollapseState only when
     * allChecklistItems emits, after the constructor has set it, so it can be declared further
     * down.
     */
    val checklistDetails: LiveData<List<ChecklistDetailsUI>?> = allChecklistItems.switchMap { allItems ->
        // Re-filter the collapsed rows whenever the collapse state changes
        shouldRefreshCollapseState.switchMap {
            removeCollapsedChecklistRows(allItems)
        }
    }

    /**
     * The cast relies on androidx switchMap returning a MediatorLiveData, which lets claimReward
     * post a claimed list straight into it; the next checklistData change replaces that list
     * again.
     */
    private val _checklistRewards = checklistData.switchMap {
        getRewardsFromChecklist(it)
    } as MediatorLiveData<List<ChecklistReward>>
    val checklistRewards: LiveData<List<ChecklistReward>> = _checklistRewards


    /**
     * Its value is never read; each post only re-runs the filter over the current full list after
     * a header's isExpanded flag was flipped.
     */
    private val shouldRefreshCollapseState = MutableLiveData(true)

    /**
     * Adds a header made from the segment's first bundle, then one purchase row per bundle at
     * level + 1. Nothing is added when the segment has no bundles.
     */
    private fun buildBundleRows(
        it: ChecklistSegment, preProcessedList: MutableList<ChecklistDetailsUI>, level: Int,
        parentHeader: ChecklistGenericHeader?,
    ) {
        it.bundles?.firstOrNull()?.let { currentBundle ->
            //Build parent header for all its children
            val currentParentHeader = buildHeaderForBundle(currentBundle, level, it, parentHeader)
            preProcessedList.add(currentParentHeader)
            // Every bundle row gets the same completion flag, e.g. 2 of 2 tasks gives true for
            // each row, and 1 of 2 gives false.
            val tasksIsCompleted = it.totalTasks == it.tasksCompleted
            for (bundle in it.bundles) {
                preProcessedList.add(
                    ChecklistDirectPurchaseItem(bundle, tasksIsCompleted, currentParentHeader, level + 1)
                )
            }
        }
    }

    /**
     * Picks the header title from the level and the bundle kind. At level 0 it is always
     * Bundle_Purchases. Deeper, an inAppProductId other than -1 gives Direct_Purchase_Bundles,
     * e.g. 42 at level 1, and -1 gives coin_bundles. Counts always come from the segment, not the
     * bundle.
     */
    private fun buildHeaderForBundle(
        currentBundle: ObtaniaBundle,
        level: Int,
        it: ChecklistSegment,
        parentHeader: ChecklistGenericHeader?,
    ): ChecklistGenericHeader {
        if (level == 0) {
            return ChecklistGenericHeader(
                titleResId = R.string.Bundle_Purchases,
                imageResId = if (level > 0) null else R.drawable.checklist_direct_bundle_placeholder_3,
                count = it.tasksCompleted,
                countTotal = it.totalTasks,
                nestLevel = level,
                parentHeader = parentHeader
            )
        } else if (currentBundle.inAppProductId != -1L) {
            return ChecklistGenericHeader(
                titleResId = R.string.Direct_Purchase_Bundles,
                imageResId = if (level > 0) null else R.drawable.checklist_direct_bundle_placeholder_3,
                count = it.tasksCompleted,
                countTotal = it.totalTasks,
                nestLevel = level,
                parentHeader = parentHeader
            )
        }
        return ChecklistGenericHeader(
            titleResId = R.string.coin_bundles,
            imageResId = if (level > 0) null else if ((it.id % 2) == 0) R.drawable.checklist_coin_bundle_placeholder_1 else R.drawable.checklist_coin_bundle_placeholder_2,
            count = it.tasksCompleted,
            countTotal = it.totalTasks,
            nestLevel = level,
            parentHeader = parentHeader
        )
    }

    /**
     * Builds an OR group only when its first child segment has a first bundle, and otherwise adds
     * nothing. The header is chosen from that bundle but counts the OR segment's own tasks. The
     * children are then parsed one level deeper with OR dividers between them.
     */
    private fun buildOrRows(
        it: ChecklistSegment,
        level: Int,
        parentHeader: ChecklistGenericHeader?,
        preProcessedList: MutableList<ChecklistDetailsUI>,
    ) {
        it.segments?.firstOrNull()?.let { segment ->
            segment.bundles?.firstOrNull()?.let { currentBundle ->
                //Build parent header for all its children
                val currentParentHeader = buildHeaderForBundle(currentBundle, level, it, parentHeader)
                preProcessedList.add(currentParentHeader)
                preProcessedList.addAll(parseSegments(it.segments, level + 1, R.string.OR, currentParentHeader))
            }
        }
    }

    /**
     * Adds nothing when the segment has no quidds; the header that is added otherwise counts the
     * whole segment's tasks.
     */
    private fun buildObtaniaRows(
        it: ChecklistSegment,
        preProcessedList: MutableList<ChecklistDetailsUI>,
        level: Int,
        parentHeader: ChecklistGenericHeader?,
        isLastSegment: Boolean
    ) {
        // With a single top-level segment, quidds are listed flat with no parent. Otherwise they
        // sit under a Obtania Purchases header, one level deeper.
        it.quidds?.let { quidds ->
            if (isLastSegment) {
                for (obtania in quidds) {
                    preProcessedList.add(ChecklistObtaniaItem(obtania = obtania, header = null, nestLevel = level))
                }
            } else {
                //Build parent header for all its children
                val currentParentHeader = ChecklistGenericHeader(
                    titleResId = R.string.obtania_purchases,
                    imageResId = R.drawable.checklist_obtania_item_placeholder2,
                    count = it.tasksCompleted,
                    countTotal = it.totalTasks,
                    nestLevel = level,
                    parentHeader = parentHeader
                )
                preProcessedList.add(currentParentHeader)
                for (obtania in quidds) {
                    preProcessedList.add(ChecklistObtaniaItem(obtania = obtania, header = currentParentHeader, nestLevel = level + 1))
                }
            }
        }
    }

    /**
     * Flattening happens only for the single top-level segment with exactly one set. Otherwise
     * every set gets its own header carrying the set's title and thumbnail but the segment's task
     * counts, so two sets show the same count.
     */
    private fun buildSetRows(
        segment: ChecklistSegment,
        preProcessedList: MutableList<ChecklistDetailsUI>,
        level: Int,
        parentHeader: ChecklistGenericHeader?,
        isLastSegment: Boolean
    ) {
        // Each set, or a single flattened set, yields one row per obtania. The row holds its index
        // into set.quidds, not the obtania itself.
        segment.sets?.let { sets ->
            for (set in sets) {
                if (isLastSegment && sets.size == 1) {
                    set.quidds?.let { quidds ->
                        for ((index) in quidds.withIndex()) {
                            preProcessedList.add(
                                ChecklistSetObtaniaItem(
                                    obtaniaSet = set,
                                    position = index,
                                    header = null,
                                    nestLevel = level
                                )
                            )
                        }
                    }
                } else {
                    //Build parent header for all its children
                    val currentParentHeader = ChecklistGenericHeader(
                        titleResId = R.string.set_purchases,
                        imageResId = R.drawable.checklist_placeholder_1,
                        count = segment.tasksCompleted,
                        countTotal = segment.totalTasks,
                        nestLevel = level,
                        parentHeader = parentHeader,
                        imageFileName = set.imageNameThumbnail,
                        title = set.title
                    )
                    preProcessedList.add(currentParentHeader)

                    set.quidds?.let { quidds ->
                        for ((index) in quidds.withIndex()) {
                            preProcessedList.add(
                                ChecklistSetObtaniaItem(
                                    obtaniaSet = set,
                                    position = index,
                                    header = currentParentHeader,
                                    nestLevel = level + 1
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on Dispatchers.Default and returns null when the item or its details are missing, which
     * processChecklistApiResult passes on as an empty screen.
     */
    private suspend fun convertDetailsToViewData(checklistItem: ChecklistItem?) = withContext(Dispatchers.Default) {
        if (checklistItem == null) return@withContext null

        val checklistDetails = checklistItem.checklistDetails ?: return@withContext null
        val title = checklistDetails.title
        val subTitle = checklistDetails.subTitle
        // timestampPublished is divided by 1000 before formatting, so it is taken to be in
        // milliseconds.
        val releaseDate = R.string.Release_Date_x.asString(
            app,
            (checklistDetails.timestampPublished / 1000).asMediumDateString()
        )
        val txt = checklistDetails.txt
        val winnerDefinition = checklistItem.getWinnerDefinition(app)
        val eligibilityDescription = checklistItem.getPlayerEligibilityForChecklist(app)
        val timestampExpired = checklistDetails.timestampExpired
        val prizeBackground = if (checklistItem.hasRewards()) R.drawable.ic_prize_background else null
        val stripeColor = if (checklistItem.hasClaimableReward()) R.color.roadmap_label_background.asColor(app) else null
        // Integer percent, truncated: 3 of 8 tasks gives 300 / 8 = 37. With zero total tasks the
        // divisor becomes 1 and the progress is simply tasksCompleted * 100.
        val progress = (checklistDetails.tasksCompleted * 100) / (if (checklistDetails.totalTasks == 0) 1 else checklistDetails.totalTasks)

        val header = ChecklistDetailsMainHeader(
                title = title,
                subTitle = subTitle,
                releaseText = releaseDate,
                descriptionText = txt,
                checklistStatusText1 = winnerDefinition,
                timestampExpired = timestampExpired,
                presentTextViewBackgroundResource = prizeBackground,
                presentTextViewBackgroundTint = stripeColor,
                progressBarProgress = progress,
                checklistHeaderTextSpecs = eligibilityDescription,
                isRecollectChecklist = checklistDetails.checklistSegments.any { it.checklistRule.tsStart != null },
                checklistItem = checklistItem,
                nestLevel = 0
            )

        // The main header is always the first row, and top-level segments are parsed at level 0
        // with no divider and no parent.
        listOf(header) + parseSegments(checklistItem.checklistDetails!!.checklistSegments, 0)
    }

    /**
     * Emits nothing while the item or its details are missing, so observers keep the previous
     * rewards. It emits null when the item has no rewards list.
     */
    private fun getRewardsFromChecklist(checklistItem: ChecklistItem?) = liveData(Dispatchers.Default) {
        if (checklistItem == null || checklistItem.checklistDetails == null) {
            return@liveData
        }

        emit(checklistItem.rewards?.map { reward ->
            ChecklistReward.from(checklistItem.checklistDetails!!, reward)
        })
    }

    /**
     * Dispatches on the segment's rule type into the builder for that type. Rule types that none
     * of the branches match yield an empty list, so such segments add no rows.
     */
    private fun parseSegment(
        segment: ChecklistSegment,
        level: Int,
        parentHeader: ChecklistGenericHeader?,
        isLastSegment: Boolean
    ): List<ChecklistDetailsUI> {
        val preProcessedList = arrayListOf<ChecklistDetailsUI>()
        when (segment.segmentRuleType) {
            ChecklistSegment.SegmentRuleType.USER_SEGMENTATION_RULE_TYPE_BUNDLE -> buildBundleRows(
                segment,
                preProcessedList,
                level,
                parentHeader
            )

            ChecklistSegment.SegmentRuleType.USER_SEGMENTATION_RULE_TYPE_SET -> buildSetRows(
                segment,
                preProcessedList,
                level,
                parentHeader,
                isLastSegment
            )

            ChecklistSegment.SegmentRuleType.USER_SEGMENTATION_RULE_TYPE_OBTANIA_OWNERSHIP -> buildObtaniaRows(
                segment,
                preProcessedList,
                level,
                parentHeader,
                isLastSegment
            )

            ChecklistSegment.SegmentRuleType.USER_SEGMENTATION_RULE_TYPE_OR -> buildOrRows(
                segment,
                level,
                parentHeader,
                preProcessedList
            )

            else -> {
            }
        }
        return preProcessedList
    }

    /**
     * Flattens sibling segments in order and forwards the parent header to each one.
     */
    private fun parseSegments(
        segments: List<ChecklistSegment>?,
        level: Int,
        idStringDivider: Int? = null,
        currentParentHeader: ChecklistGenericHeader? = null
    ): List<ChecklistDetailsUI> {
        val preProcessedList = arrayListOf<ChecklistDetailsUI>()

        // isLastSegment is true only for the single top-level segment. Set and Obtania rows then
        // skip their grouping header, which would duplicate the main header.
        segments?.forEachIndexed { index, segment ->
            preProcessedList.addAll(
                parseSegment(
                    segment,
                    level,
                    currentParentHeader,
                    isLastSegment = (segments.size == 1 && level == 0)
                )
            )
            // A divider goes only between siblings, never after the last one, and only when both a
            // divider string and a parent are given, which happens only from buildOrRows. Three OR
            // children A, B, C become A, OR, B, OR, C.
            if (index != segments.size - 1) {
                idStringDivider?.let {
                    currentParentHeader?.let { parent ->
                        preProcessedList.add(
                            ChecklistDivider(idStringDivider, level, parent)
                        )
                    }
                }
            }
        }

        return preProcessedList
    }

    /**
     * Builds the rows off the main thread and ends the refresh indicator once conversion finishes,
     * whether or not it produced data.
     */
    private fun processChecklistApiResult(checklistItem: ChecklistItem?): LiveData<List<ChecklistDetailsUI>?> = liveData(Dispatchers.Default) {
        val viewData: List<ChecklistDetailsUI>? = convertDetailsToViewData(checklistItem)
        _isRefreshing.postValue(false)

        if (viewData == null) {
            emit(null)
            return@liveData
        }

        // Only preserve collapsed state for headers, not child items
        val previousItems = allChecklistItems.value
        
        if (previousItems == null) {
            emit(viewData)
            return@liveData
        }

        // Only restore collapsed state for headers
        restoreCollapsedStates(previousItems, viewData)

        // emit the new data (All items will be visible, without applying the clear function against it)
        emit(viewData)
    }

    /**
     * Re-filters the full list by each row's isVisible; null input passes through as null so the
     * screen can show no rows.
     */
    internal fun removeCollapsedChecklistRows(checklistItems: List<ChecklistDetailsUI>?) =
        liveData(Dispatchers.Default) {
            if (checklistItems == null) {
                emit(null)
                return@liveData
            }

            emit(checklistItems.filter { item ->
                item.isVisible
            })
        }

    /**
     * State is matched by index only. A header at position 3 in the new list takes the flag of
     * whatever header was at position 3 before. Rows beyond the new list's length are skipped, and
     * positions where either side is not a header are left alone.
     */
    private fun restoreCollapsedStates(
        previousItems: List<ChecklistDetailsUI?>,
        viewData: List<ChecklistDetailsUI?>,
    ) {
        Log.d("ChecklistDetailsVM", "Restoring collapsed states")
        // Only preserve collapsed state for headers, not for child items
        previousItems.forEachIndexed { index, item ->
            if (item is ChecklistDetailsHeader && index < viewData.size) {
                (viewData[index] as? ChecklistDetailsHeader)?.isExpanded = item.isExpanded
            }
        }
    }

    // This function will expand or collapse their own children if they have it
    fun onViewHolderClicked(clickedItem: ChecklistDetailsUI) {
        if (clickedItem !is ChecklistDetailsHeader) return
        clickedItem.isExpanded = !clickedItem.isExpanded
        shouldRefreshCollapseState.postValue(true)
    }

    /**
     * postValue lets this be called from any thread, but the id is applied only on a later
     * main-thread pass.
     */
    fun setChecklistId(id: Int, isDeepLinked: Boolean) {
        checklistDetailsId.postValue(CheckListId(id, isDeepLinked))
    }

    fun navigateTo(locationRewards: String) {
        location.postValue(locationRewards)
    }

    /**
     * Reposting the current id makes checklistData reload through its switchMap.
     * processChecklistApiResult then clears isRefreshing when the new rows are built.
     */
    fun onRefresh() {
        _isRefreshing.postValue(true)

        //Force data refresh
        viewModelScope.launch {
            // Without an id there is nothing to reload, so isRefreshing is cleared at once.
            checklistDetailsId.value?.let {
                checklistDetailsId.postValue(it)
            } ?: _isRefreshing.postValue(false)
        }
    }

    /**
     * Does nothing without a purchase reward id or a bundle. A null result from the repository is
     * treated as a network failure and shown as an error dialog.
     */
    fun viewBundlePurchaseResult(reward: ChecklistReward, activity: ObtaniaBaseActivity) {
        val bundlePurchaseRewardId = reward.bundlePurchaseRewardId ?: return
        val bundle = reward.reward.bundle ?: return

        viewModelScope.launch {
            val result = rewardRepository.viewRewardResult(bundlePurchaseRewardId, bundle)
            if (result != null) {
                showViewerDialog(result)
            } else {
                showErrorDialog(activity)
            }
        }
    }

    /**
     * Shows a single-button network error dialog on the given activity.
     */
    private fun showErrorDialog(activity: ObtaniaBaseActivity) {
        FloatingViewManager.addDialog(
            activity,
            SingleButtonDialog(
                R.string.Network_Error,
                R.string.Failed_to_retrieve_your_previous_purchase
            ).setAcceptText(R.string.OK)
        )
    }

    /**
     * Opens the bundle purchase viewer for the local user with the printed quidds of the result.
     */
    private fun showViewerDialog(result: ObtaniaBundlePurchaseResults) {
        val localUserId = AppPrefs.getLocalUserId()
        val quidds = result.obtaniaPrints

        // The viewer flips when any printed obtania is shiny.
        val shouldFlip = quidds.hasShiny()
        ObtaniaViewerHelper.startBundlePurchaseViewer(localUserId, quidds, shouldFlip, result.bundle)
    }

    /**
     * Requires the checklist to be loaded already, because it reads the id from checklistData. The
     * toast waits until the activity is resumed, and the refresh runs only when the repository
     * returns a result.
     */
    fun inboxChecklist(checklistDetailsActivity: ChecklistDetailsActivity) {
        //Inbox checklist, then force refresh of all data
        val checklistDetails = checklistData.value ?: return
        viewModelScope.launch {
            val result = checklistRepository.inboxChecklist(checklistDetails.id)
            if (result != null) {
                checklistDetailsActivity.lifecycleScope.launchWhenResumed {
                    Toast.makeText(checklistDetailsActivity, R.string.Inbox, Toast.LENGTH_SHORT).show()
                }
                onRefresh()
            }
        }
    }

    /**
     * Same flow as inboxChecklist: needs a loaded checklist, shows the toast once resumed, and
     * refreshes only on a non-null result.
     */
    fun chaseChecklist(checklistDetailsActivity: ChecklistDetailsActivity) {
        //Chase checklist up, then force refresh of all data
        val checklistDetails = checklistData.value ?: return
        viewModelScope.launch {
            val result = checklistRepository.chaseChecklist(checklistDetails.id)
            if (result != null) {
                checklistDetailsActivity.lifecycleScope.launchWhenResumed {
                    Toast.makeText(checklistDetailsActivity, R.string.Chase, Toast.LENGTH_SHORT).show()
                }
                onRefresh()
            }
        }
    }

    /**
     * Same flow as inboxChecklist, using the archive call and the Archived toast.
     */
    fun archiveChecklist(checklistDetailsActivity: ChecklistDetailsActivity) {
        //Archive checklist, then force refresh of all data
        val checklistDetails = checklistData.value ?: return
        viewModelScope.launch {
            val result = checklistRepository.archiveChecklist(checklistDetails.id)
            if (result != null) {
                checklistDetailsActivity.lifecycleScope.launchWhenResumed {
                    Toast.makeText(checklistDetailsActivity, R.string.Archived, Toast.LENGTH_SHORT).show()
                }
                onRefresh()
            }
        }
    }

    /**
     * Returns early unless both rewards and details are loaded. The refresh indicator covers the
     * claim. A non-null result replaces the whole rewards list, and on null the old list stays as
     * it was.
     */
    fun claimReward(checklistReward: ChecklistReward, obtaniaBaseActivity: ObtaniaBaseActivity) {
        val rewards = _checklistRewards.value ?: return
        val checklistDetails = checklistData.value?.checklistDetails ?: return
        viewModelScope.launch {
            _isRefreshing.postValue(true)
            val result = rewardRepository.claimReward(
                checklistReward = checklistReward,
                checklistRewards = rewards,
                baseActivity = obtaniaBaseActivity,
                checklistDetails = checklistDetails
            )
            if (result != null) {
                _checklistRewards.postValue(result)
            }
            _isRefreshing.postValue(false)
        }
    }

    companion object
}
