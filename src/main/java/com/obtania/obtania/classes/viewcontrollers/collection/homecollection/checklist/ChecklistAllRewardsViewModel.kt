/*
 * Loads the claimable checklist rewards and exposes them as display rows, along with a refreshing
 * flag for the screen. A refresh or a claim runs in viewModelScope and posts the fetched list into
 * the private source. switchMap then turns each posted list into RewardWrapper rows, so observers
 * see error rows when the list is null or empty. A claim needs a list to have been loaded first.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.models.data.ChecklistReward
import kotlinx.coroutines.launch

class ChecklistAllRewardsViewModel : ViewModel() {

    private val rewardRepository = RewardRepository()

    private val _checklistRewards = MutableLiveData<List<ChecklistReward>>()
    /**
     * Each new source list builds a fresh LiveData from wrapReward, and switchMap drops the
     * previous one, so observers only see rows for the latest list.
     */
    val checklistRewards: LiveData<List<RewardWrapper>> = _checklistRewards.switchMap {
        wrapReward(it)
    }

    private val _isRefreshing = MutableLiveData(false)
    val isRefreshing: LiveData<Boolean> = _isRefreshing

    private suspend fun getAllRewards() {
        // A null result leaves the current list untouched, so the screen keeps its previous rows,
        // and the caller still clears the refreshing flag.
        val allRewards = rewardRepository.getAllClaimableChecklistRewards() ?: return
        _checklistRewards.postValue(allRewards)
    }

    private fun wrapReward(list: List<ChecklistReward>?): LiveData<List<RewardWrapper>> {
        return liveData {
            // Null is checked before isEmpty. An empty list becomes a single row with the
            // no-rewards text rather than an empty list of rows.
            when {
                list == null -> {
                    emit(
                        listOf(
                            RewardWrapper.Error(
                                R.string.something_went_wrong,
                                R.drawable.ic_error_black_24dp
                            )
                        )
                    )
                }
                list.isEmpty() -> {
                    emit(
                        listOf(
                            RewardWrapper.Error(
                                R.string.no_rewards_available_for_you,
                                R.drawable.ic_praise_filled
                            )
                        )
                    )
                }
                else -> {
                    emit(list.map { RewardWrapper.Reward(it) })
                }
            }
        }
    }

    fun onRefresh() {
        viewModelScope.launch {
            _isRefreshing.postValue(true)
            getAllRewards()
            _isRefreshing.postValue(false)
        }
    }

    fun claimReward(
        reward: ChecklistReward,
        obtaniaBaseActivity: ObtaniaBaseActivity
    ) {
        // No claim is attempted until a reward list has been loaded at least once.
        _checklistRewards.value ?: return
        viewModelScope.launch {
            _isRefreshing.postValue(true)
            val claimedCollection = rewardRepository.claimReward(
                reward,
                obtaniaBaseActivity
            )
            if (claimedCollection != null && claimedCollection.isNotEmpty()) {
                /**
                 *  If we got a list of claimedCollection
                 *  this means it was a valid entitlement
                 *  refresh so that it can be removed from our list
                 *  */
                onRefresh()
            }
            _isRefreshing.postValue(false)
        }
    }
}
