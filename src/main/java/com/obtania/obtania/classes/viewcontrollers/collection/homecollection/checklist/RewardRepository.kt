/*
 * Fetches checklist rewards from the API, claims them, and merges a claimed item back into the
 * caller's reward list. The blocking Retrofit calls run on the IO dispatcher and give null on an
 * unsuccessful response or an IOException. The claimReward entry points run on Main and reject
 * identifier 0 as well as unknown and coming-soon rewards. A bundle reward goes to
 * BillingViewModel.purchaseObtaniaBundle instead. Any other reward is claimed through
 * claimRewardById, after which fetchUserProfile is called. viewRewardResult turns a callback-based
 * purchase request into a suspending call.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import com.google.gson.JsonObject
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.OldUserRepository
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.data.ChecklistDetails
import com.obtania.obtania.models.data.ChecklistReward
import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.RoadmapItem
import com.obtania.obtania.models.realm.RoadmapReward
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.GetBundlePurchaseApiCallback
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

class RewardRepository {

    private val userRepository = OldUserRepository()


    /**
     * Returns the results of a successful response, or null on an HTTP error status or an
     * IOException. Any other exception propagates to the caller.
     */
    suspend fun getAllClaimableChecklistRewards(): List<ChecklistReward>? = withContext(Dispatchers.IO) {
        try {
            val claimableChecklistRewards = NetworkHelper.getApiService().allClaimableChecklistRewards.execute()
            if (claimableChecklistRewards.isSuccessful) {
                claimableChecklistRewards.body()?.results
            } else null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }


    /**
     * Follows the same null rules as the list fetch. On success the result is the claimed roadmap
     * item as the server returns it.
     */
    suspend fun claimRewardById(rewardId: Int): RoadmapItem? = withContext(Dispatchers.IO) {
        try {
            val roadmapItemObtaniaResponse = NetworkHelper.getApiService().claimRoadmapReward(rewardId).execute()
            if (roadmapItemObtaniaResponse.isSuccessful) {
                roadmapItemObtaniaResponse.body()?.results
            } else {
                null
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }


    // Resumes with the purchase results only when they contain prints, otherwise with null.
    suspend fun viewRewardResult(obtaniaBundleId: Long, obtaniaBundle: ObtaniaBundle): ObtaniaBundlePurchaseResults? = suspendCoroutine {
        NetworkHelper.GetUserBundlePurchased(obtaniaBundleId, object : GetBundlePurchaseApiCallback(obtaniaBundle) {
            override fun onGotResult(result: ObtaniaBundlePurchaseResults) {
                // The superclass handler runs before the continuation is resumed.
                super.onGotResult(result)
                // A null print list and an empty one both resume with null.
                if (result.obtaniaPrints?.isNotEmpty() == true) {
                    it.resume(result)
                } else {
                    it.resume(null)
                }
            }
            override fun onFailure(call: Call<ObtaniaResponse<JsonObject>>, throwable: Throwable) {
                it.resume(null)
            }
            override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<JsonObject>>) {
                it.resume(null)
            }
        })
    }


    /**
     * This overload passes no list and no details, so any reward that reaches the else branch
     * takes the single-item claim path below.
     */
    suspend fun claimReward(checklistReward: ChecklistReward, baseActivity: ObtaniaBaseActivity): List<ChecklistReward>? =
        withContext(Dispatchers.Main) { claimReward(checklistReward, null, baseActivity, null) }


    /**
     * Returns null for rejected, unknown, coming-soon and bundle rewards, and when the claim
     * fails. When both checklistRewards and checklistDetails are given, it returns the rebuilt
     * full list. Otherwise it returns a one-element list built from the claimed item.
     */
    suspend fun claimReward(checklistReward: ChecklistReward, checklistRewards: List<ChecklistReward>?, baseActivity: ObtaniaBaseActivity?, checklistDetails: ChecklistDetails?): List<ChecklistReward>? = withContext(Dispatchers.Main) {
        // Identifier 0 is treated as not claimable, and the user is shown a retry toast.
        if (checklistReward.identifier == 0) {
            ObtaniaToast.show(R.string.error_please_try_again)
            return@withContext null
        }
        when (checklistReward.reward.rewardType) {
            RoadmapReward.RewardType.Unknown -> {
                ObtaniaLog.log("ChecklistRewardFrag", "Invalid reward $checklistReward")
                return@withContext null
            }
            RoadmapReward.RewardType.ComingSoon -> {
                ObtaniaLog.log("ChecklistRewardFrag", "Coming soon reward $checklistReward")
                return@withContext null
            }
            RoadmapReward.RewardType.Bundle -> {
                val obtaniaBundle = checklistReward.reward.bundle
                if (obtaniaBundle != null) {
                    val application = ObtaniaApplication.getApplicationViewModel(BillingViewModel::class.java)
                    // A null view model skips the purchase without any message. The purchase
                    // outcome is not reported through this method's result.
                    application?.purchaseObtaniaBundle(obtaniaBundle)
                }
                return@withContext null
            }
            else -> {
                // If either argument is null, control falls out of the when to the single-claim
                // path.
                if (checklistRewards != null && checklistDetails != null) {
                    return@withContext claimRewardHelper(checklistReward, checklistRewards, checklistDetails)
                }
            }
        }

        // A failed claim returns null before the profile fetch runs.
        val newReward = claimRewardById(checklistReward.identifier) ?: return@withContext null

        userRepository.fetchUserProfile()
        // Built with ChecklistReward.from from the roadmap item alone, without checklist details.
        listOf(ChecklistReward.from(newReward))
    }


    /**
     * Example: claiming boost A from [A unlocked boost, B unlocked boost, C locked] gives [A
     * rebuilt from the server item, B marked UNAVAILABLE_FOR_USER, C unchanged].
     */
    private suspend fun claimRewardHelper(checklistReward: ChecklistReward, checklistRewards: List<ChecklistReward>, checklistDetails: ChecklistDetails): List<ChecklistReward>? = withContext(Dispatchers.IO) {
        val roadmapItem = claimRewardById(checklistReward.identifier)
        if (roadmapItem == null) {
            null
        } else {
            userRepository.fetchUserProfile()
            if (roadmapItem.reward.isBoost()) {
                // Only a boost reward is registered as the active boost.
                ActiveBoostComponent.setActiveBoost(roadmapItem)
            }
            // A claimed boost makes the other unlocked boosts unavailable.
            val newItems = mutableListOf<ChecklistReward>()
            for (item in checklistRewards) {
                // Matching is by identifier against the server's item. List order is kept, and
                // only the claimed entry is replaced.
                if (item.identifier == roadmapItem.identifier) {
                    val newItem = ChecklistReward.from(checklistDetails,roadmapItem)
                    newItems.add(newItem)
                } else if (roadmapItem.reward.isBoost() && item.reward.isBoost() && item.status == RoadmapItem.STATUS.UNLOCKED) {
                    // Only the status changes; every other field of the entry is kept.
                    newItems.add(item.copy(
                        status = RoadmapItem.STATUS.UNAVAILABLE_FOR_USER
                    ))
                } else {
                    newItems.add(item)
                }
            }
            newItems
        }
    }
}
