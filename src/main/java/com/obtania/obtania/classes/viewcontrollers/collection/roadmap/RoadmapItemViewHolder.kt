package com.obtania.obtania.classes.viewcontrollers.collection.roadmap

import com.bumptech.glide.load.resource.bitmap.FitCenter
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asColorStateList
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.realm.RoadmapItem
import com.obtania.obtania.models.realm.RoadmapReward
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.disable
import com.obtania.obtania.ui.extensions.enable
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf

/**
 * Item for the user's Collection's Roadmap.
 *
 */
class RoadmapItemViewHolder(
    private val parent: ViewGroup,
    private val onRewardClaim: (roadmapItem: RoadmapItem, viewOnlyClaimed: Boolean) -> Unit
) : RecyclerView.ViewHolder(
    R.layout.item_collection_roadmap_view_holder.inflate(parent)
) {

    private val materialCard: MaterialCardView = itemView as MaterialCardView
    private val rewardText: ObtaniaTextView =
        itemView.findViewById(R.id.textView)
    private val rewardSubtext: ObtaniaTextView =
        itemView.findViewById(R.id.textView2)
    private val icon: ObtaniaImageView =
        itemView.findViewById(R.id.icon)
    private val claimButton: BaseMaterialButton =
        itemView.findViewById(R.id.button)
    private val rewardImage: ObtaniaImageView =
        itemView.findViewById(R.id.image)
    private val activeTextView: ObtaniaTextView =
        itemView.findViewById(R.id.textView3)

    /**
     * One of the possible ways in which Roadmap Items could be rendered
     *
     * Activated state is when a user has claimed a reward already, but isn't finished using
     * all of its uses yet.
     */
    private fun bindActivatedState(roadmapItem: RoadmapItem) {
        // Reuses the unlocked look and then hides the button in favour of the remaining-uses
        // counter.
        bindUnlockedState(roadmapItem)

        claimButton.gone()
        activeTextView.visible()
        activeTextView.text = asString(
            R.string.Active_n_slash_m_Left,
            roadmapItem.usesRemaining,
            roadmapItem.reward.totalUses
        )
    }

    /**
     * One of the possible ways in which Roadmap Items could be rendered
     *
     *  Unavailable for user is when the user isn't allowed to claim this reward;
     *  it is still shown, with a disabled button.
     */
    private fun bindUnavailableForUserState(roadmapItem: RoadmapItem) {
        // Starts from the unlocked look, so the card keeps its claim colours but the button is
        // disabled.
        bindUnlockedState(roadmapItem)

        claimButton.disable(true)
        // Replaces the claim listener set by bindUnlockedState, so a click queues dialog 4 instead
        // of claiming.
        claimButton.setOnClickListener {
            DialogQueue.addToQueue(4)
        }
    }

    /**
     * One of the possible ways in which Roadmap Items could be rendered
     *
     * Unlocked state is when the user is able to claim this reward, but hasn't yet.
     */
    private fun bindUnlockedState(roadmapItem: RoadmapItem, message: String = asString(R.string.Claim)) {
        changeCardState(
            message,
            R.color.white_100_100,
            R.color.greenColor,
            R.color.greenColorBen,
            R.color.white_100_100,
            { claimReward(roadmapItem) }
        )
    }

    /**
     * Change the displayed state. The click listener is attached after
     * updating the button text.
     *
     * @param claimText Text for the embedded button (claim button)
     * @param backgroundColor Background color that the material card's going to have
     * @param strokeColor Stroke color for the material card, outlining it
     * @param claimButtonColor Button color for the embedded button (claim button)
     * @param claimButtonTextColor Button's text color
     * @param onButtonClick Click listener to be attached to the embedded button,
     * a null value clears any previous listener
     * @param isEnabled Whether the embedded button ([claimButton]) is enabled
     * @param showIcon Whether [icon] is to be shown (visible)
     */
    private fun changeCardState(
        claimText: CharSequence,
        @ColorRes backgroundColor: Int,
        @ColorRes strokeColor: Int,
        @ColorRes claimButtonColor: Int,
        @ColorRes claimButtonTextColor: Int,
        onButtonClick: View.OnClickListener?,
        isEnabled: Boolean = true,
        showIcon: Boolean = false
    ) {
        materialCard.setCardBackgroundColor(asColorStateList(backgroundColor))
        materialCard.setStrokeColor(asColor(strokeColor))
        // Re-enables first so a disabled state left by a previous binding on this recycled holder
        // does not carry over; isEnabled then sets the final state.
        claimButton.enable()
        claimButton.text = claimText
        claimButton.setTextColor(asColorStateList(claimButtonTextColor))
        // Both the background colour and the tint list are set so the button colour holds whatever
        // the button's default tint would apply.
        claimButton.setBackgroundColor(asColor(claimButtonColor))
        claimButton.backgroundTintList = asColorStateList(claimButtonColor)
        claimButton.isEnabled = isEnabled
        // Passing null clears the listener from an earlier binding, so locked and claimed cards do
        // nothing when tapped.
        claimButton.setOnClickListener(onButtonClick)
        // Every call resets the icon, so showIcon defaults to false and only the locked and
        // coming-soon paths show it.
        icon.visibleIf({ showIcon })
    }

    /**
     * Invoke the onRewardClaim listener, which will then provide the reward claim functionality.
     */
    private fun claimReward(roadmapItem: RoadmapItem, viewOnlyClaimed: Boolean = false) {
        // viewOnlyClaimed is true only for claimed bundle rewards, which open for viewing rather
        // than claiming.
        onRewardClaim(roadmapItem, viewOnlyClaimed)
    }

    fun onBind(roadmapItem: RoadmapItem) {
        val reward = roadmapItem.reward
        rewardText.text = reward.rewardText
        rewardSubtext.text = reward.rewardSubtext
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            rewardImage,
            UrlHelper.ImageCategory.Rewards,
            roadmapItem.reward.imageUrl,
            placeholderResource = R.drawable.ic_roadmap_present,
            glideTransformation = FitCenter()
        )

        // A recycled holder may still show the active counter or a hidden button from a previous
        // item; both are reset here and only bindActivatedState shows the counter again.
        activeTextView.gone()
        claimButton.visible()
        when (roadmapItem.status) {
            RoadmapItem.STATUS.ACTIVATED -> {
                bindActivatedState(roadmapItem)
            }
            RoadmapItem.STATUS.UNAVAILABLE_FOR_USER -> {
                bindUnavailableForUserState(roadmapItem)
            }
            RoadmapItem.STATUS.CLAIMED -> {
                // Bundle rewards stay viewable instead of being shown as claimed
                if (roadmapItem.reward.rewardType == RoadmapReward.RewardType.Bundle) {
                    // Bundles keep an enabled, green View button while still using the claimed
                    // card colours.
                    changeCardState(
                        asString(R.string.View),
                        R.color.card_claimed,
                        R.color.roadmap_locked,
                        R.color.greenColor,
                        R.color.white_100_100,
                        { claimReward(roadmapItem, true) },
                        isEnabled = true,
                        showIcon = false
                    )
                } else {
                    // A claimed non-bundle reward gets a transparent, disabled button with no
                    // listener, leaving only the Claimed label.
                    changeCardState(
                        asString(R.string.Claimed),
                        R.color.card_claimed,
                        R.color.roadmap_locked,
                        android.R.color.transparent,
                        R.color.darkTextColor,
                        null,
                        isEnabled = false
                    )
                }
            }
            RoadmapItem.STATUS.UNLOCKED -> {
                bindUnlockedState(roadmapItem)
                // Coming-soon rewards show the icon in place of the claim button.
                val comingSoon = roadmapItem.reward.rewardType == RoadmapReward.RewardType.ComingSoon
                icon.visibleIf({ comingSoon })
                // The button was made visible at the start of onBind; coming-soon rewards hide it
                // here.
                claimButton.visibleIf({ !comingSoon })
            }
            RoadmapItem.STATUS.LOCKED -> {
                changeCardState(
                    "",
                    R.color.white_100_100,
                    R.color.roadmap_locked,
                    R.color.roadmap_locked,
                    R.color.darkTextColor,
                    null,
                    isEnabled = false,
                    showIcon = true
                )
            }
            else -> {
            }
        }
        // Claimed cards are dimmed to half opacity; every other status, including unknown ones, is
        // reset to full opacity so recycled holders do not stay faded.
        materialCard.alpha = if (roadmapItem.status == RoadmapItem.STATUS.CLAIMED) {
            .5f
        } else {
            1f
        }
    }
}
