/*
 * Binds one checklist reward into a card row and keeps that row current while it is on screen.
 * onBind fills the text and image every status shares, then branches on the reward's status; the
 * branches style the card through changeCardState, which resets the card, claim button and icon,
 * and later steps then adjust single views. A locked reward starts a once-per-second countdown in
 * a coroutine scope the holder owns, so every rebind and every recycle cancels that scope's
 * children before the view shows another reward. Claim taps go back to the owner through
 * onRewardClaim.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import com.bumptech.glide.load.resource.bitmap.CenterInside
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asColorStateList
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.isInTheFuture
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.ItemChecklistRewardBinding
import com.obtania.obtania.models.data.ChecklistReward
import com.obtania.obtania.models.realm.RoadmapItem.STATUS
import com.obtania.obtania.models.realm.RoadmapReward.RewardType
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils
import com.obtania.obtania.ui.extensions.asSplitCountDownTimeString
import com.obtania.obtania.ui.extensions.disable
import com.obtania.obtania.ui.extensions.enable
import com.obtania.obtania.ui.extensions.getRewardInfoText
import com.obtania.obtania.ui.extensions.getRewardTitleText
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onRewardClaim gets the reward and a flag that is false from the claim buttons and true only from
 * the View button of a claimed bundle.
 */
class ChecklistRewardViewHolder(private val binding: ItemChecklistRewardBinding, private val onRewardClaim: (ChecklistReward, Boolean) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    //region CoRoutines
    private val job = SupervisorJob()
    /**
     * The Main dispatcher lets coroutines write to views directly, and the SupervisorJob parent
     * stays active after cancelChildren, so the same scope serves every bind.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    //endregion

    //region Adapter Methods
    companion object {
        fun newInstance(parent: ViewGroup, onRewardClaim: (ChecklistReward, Boolean) -> Unit): ChecklistRewardViewHolder {
            // The view is inflated without attaching it to parent, because RecyclerView attaches
            // item views itself.
            return ChecklistRewardViewHolder(ItemChecklistRewardBinding.inflate(parent.layoutInflater, parent, false), onRewardClaim)
        }
    }
    //endregion

    fun onBind(checklistReward: ChecklistReward) {
        // Stops a countdown left from the reward this recycled view showed before; without it the
        // old loop would keep writing another reward's time into rewardUnlockTimeTextView.
        job.cancelChildren()
        binding.apply {
            rewardTitleTextView.text = checklistReward.getRewardTitleText(itemView.context)
            rewardChecklistTextView.text = checklistReward.checklistTitle
            rewardChannelTextView.text = checklistReward.channelTitle

            val rewardInfoText: String? = checklistReward.getRewardInfoText(itemView.context)
            // A null info text hides the view, so no text from an earlier bind stays on screen.
            if (rewardInfoText != null) {
                rewardInfoTextView.text = rewardInfoText
                rewardInfoTextView.visible()
            } else {
                rewardInfoTextView.gone()
            }
            ObtaniaGlideUtils.genericObtaniaGlideWrapper(imageView, UrlHelper.ImageCategory.Rewards, checklistReward.reward.imageUrl, placeholderResource = R.drawable.ic_roadmap_present, glideTransformation = CenterInside())
            // Hidden for every status here; only the ACTIVATED branch shows it again.
            rewardStatusTextView.gone()
            when (checklistReward.status) {
                STATUS.UNLOCKED -> {
                    bindUnlockedState(checklistReward)
                    val isComingSoon: Boolean = checklistReward.reward.rewardType == RewardType.ComingSoon
                    // bindUnlockedState has just hidden icon and shown claimButton; a ComingSoon
                    // reward swaps the two, so it shows the icon and offers nothing to claim.
                    icon.visibleIf(isComingSoon)
                    claimButton.visibleIf(!isComingSoon)
                    // this is a reward that was previously unlocked but now it is expired
                    if (checklistReward.isExpired()) {
                        // An expired reward still gets an enabled claim button, but in the grey
                        // locked colors, and reports the tap with the same false flag.
                        changeCardState(
                            sequence = asString(R.string.Claim),
                            cardBackgroundColor = R.color.white_100_100,
                            cardStrokeColor = R.color.roadmap_locked,
                            buttonBackgroundColor = R.color.roadmap_locked,
                            buttonTextColor = R.color.darkTextColor,
                            onClickListener = { onRewardClaim(checklistReward, false) },
                            shouldEnableButton = true,
                        )
                        rewardUnlockTimeTextView.text = asString(R.string.Expired)
                    } else {
                        // The remaining time is formatted once at bind time; unlike the locked
                        // countdown it is not refreshed while shown.
                        val previousExpirationDate: Date? = checklistReward.expirationDate
                        if (previousExpirationDate != null) {
                            rewardUnlockTimeTextView.visible()
                            rewardUnlockTimeTextView.text = asString(R.string.obtania_bundle_status_Expires_In_Time, previousExpirationDate.asSplitCountDownTimeString())
                        } else {
                            rewardUnlockTimeTextView.gone()
                        }
                    }
                }
                STATUS.CLAIMED -> {
                    // Only bundles stay usable after claiming: their green View button calls back
                    // with the flag true, while other types get a disabled, transparent Claimed
                    // label.
                    if (checklistReward.reward.rewardType == RewardType.Bundle) {
                        changeCardState(
                            sequence = asString(R.string.View),
                            cardBackgroundColor = R.color.card_claimed,
                            cardStrokeColor = R.color.roadmap_locked,
                            buttonBackgroundColor = R.color.greenColor,
                            buttonTextColor = R.color.white_100_100,
                            onClickListener = {
                                onRewardClaim(checklistReward, true)
                            },
                            shouldEnableButton = true,
                        )
                    } else {
                        changeCardState(
                            asString(R.string.Claimed),
                            cardBackgroundColor = R.color.card_claimed,
                            cardStrokeColor = R.color.roadmap_locked,
                            buttonBackgroundColor = android.R.color.transparent,
                            buttonTextColor = R.color.darkTextColor,
                            onClickListener = null,
                            shouldEnableButton = false,
                        )
                    }
                }
                STATUS.LOCKED -> {
                    // isLocked makes changeCardState show the icon; the button is empty and
                    // disabled.
                    changeCardState(
                        sequence = "",
                        cardBackgroundColor = R.color.white_100_100,
                        cardStrokeColor = R.color.roadmap_locked,
                        buttonBackgroundColor = R.color.roadmap_locked,
                        buttonTextColor = R.color.darkTextColor,
                        onClickListener = null,
                        shouldEnableButton = false,
                        isLocked = true
                    )
                    scope.launch {
                        if (checklistReward.checklistDetailsExpirationTimestamp != null) {
                            // Copied into a local var so the zero case below can be changed
                            // without touching the reward.
                            var expirationTimestamp = checklistReward.checklistDetailsExpirationTimestamp!!
                            // a zero timestamp is bumped to 1
                            if (expirationTimestamp == 0L) {
                                expirationTimestamp++
                            }
                            // Rewrites the label each second until the timestamp passes; delay is
                            // the suspension point where cancelChildren ends the loop. A timestamp
                            // already past leaves the label unchanged.
                            while (expirationTimestamp.isInTheFuture()) {
                                binding.rewardUnlockTimeTextView.text = ObtaniaTimeUtils.formatTimeElapsedSince(expirationTimestamp)
                                delay(1000)
                            }
                        }
                    }
                }
                STATUS.ACTIVATED -> {
                    bindActivatedState(checklistReward)
                }
                STATUS.UNAVAILABLE_FOR_USER -> {
                    bindUnavailableForUserState(checklistReward)
                }
                else -> {}
            }
            // Set for every status, so a claimed card's dimming does not stay on a holder reused
            // for another status.
            materialCardView.alpha = if (checklistReward.status == STATUS.CLAIMED) 0.5f else 1f
        }
    }

    /**
     * Called by the adapter when this view is recycled, ending any running countdown.
     */
    fun onViewRecycled() {
        job.cancelChildren()
    }

    //region Reward State Binding Helper Methods
    private fun bindUnlockedState(checklistReward: ChecklistReward, buttonText: String = asString(R.string.Claim)) {
        // Green claim styling shared by the unlocked, activated and unavailable states; those
        // callers then override single views.
        changeCardState(
            sequence = buttonText,
            cardBackgroundColor = R.color.white_100_100,
            cardStrokeColor = R.color.greenColor,
            buttonBackgroundColor = R.color.greenColorBen,
            buttonTextColor = R.color.white_100_100,
            onClickListener = { onRewardClaim(checklistReward, false) })
    }

    private fun bindActivatedState(checklistReward: ChecklistReward) {
        bindUnlockedState(checklistReward)
        // Must run after bindUnlockedState, which made the button visible; the status text shows
        // the uses left and the total in its place.
        binding.claimButton.gone()
        binding.rewardStatusTextView.visible()
        binding.rewardStatusTextView.text = asString(R.string.Active_n_slash_m_Left, checklistReward.usesRemaining, checklistReward.reward.totalUses)
    }

    private fun bindUnavailableForUserState(checklistReward: ChecklistReward) {
        bindUnlockedState(checklistReward)
        val textView = binding.claimButton
        // Runs after the shared styling, keeping the unlocked colors, then swaps the claim
        // callback for one that queues a dialog through DialogQueue.
        textView.disable(true)
        textView.setOnClickListener {
            DialogQueue.addToQueue(4)
        }
    }

    private fun changeCardState(
        sequence: CharSequence,
        @ColorRes cardBackgroundColor: Int,
        @ColorRes cardStrokeColor: Int,
        @ColorRes buttonBackgroundColor: Int,
        @ColorRes buttonTextColor: Int,
        onClickListener: View.OnClickListener?,
        shouldEnableButton: Boolean = true,
        isLocked: Boolean = false
    ) {
        binding.materialCardView.apply {
            setCardBackgroundColor(cardBackgroundColor.asColorStateList())
            setStrokeColor(cardStrokeColor.asColor())
        }
        binding.claimButton.apply {
            // enable and visible undo a disabled or hidden button left by an earlier bind; the
            // enabled state that holds is the one isEnabled sets below from shouldEnableButton.
            enable()
            visible()
            text = sequence
            setTextColor(buttonTextColor.asColorStateList())
            setBackgroundColor(buttonBackgroundColor.asColor())
            // The button's background is set both as a plain color and as a tint, from the same
            // resource.
            backgroundTintList = buttonBackgroundColor.asColorStateList()
            isEnabled = shouldEnableButton
            // A null listener also clears any click handler left by an earlier bind.
            setOnClickListener(onClickListener)
        }
        binding.icon.visibility = if (isLocked) View.VISIBLE else View.GONE
    }
    //endregion
}
