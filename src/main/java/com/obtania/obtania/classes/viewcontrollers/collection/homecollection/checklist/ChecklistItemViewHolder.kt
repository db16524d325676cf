/*
 * Binds one checklist entry row: its title, subtitle, progress, new badge, a claim chip or an
 * expiration countdown, and a thumbnail. The countdown helper is given a main-thread coroutine
 * scope owned by this holder. Every bind and every recycle cancels that scope's children first, so
 * a reused row stops work left from the item it showed before. Clicks are reported by adapter
 * position through the onTouch callback attached in init.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.os.Build
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.ChecklistItemBinding
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.bindCompletedTextView
import com.obtania.obtania.ui.extensions.bindCountdownTextToView
import com.obtania.obtania.ui.extensions.bindProgressBar
import com.obtania.obtania.ui.extensions.getPlaceholderImageResId
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

class ChecklistItemViewHolder(
    private val binding: ChecklistItemBinding,
    onTouch: (position: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * A SupervisorJob keeps one failing child from cancelling the scope, and cancelChildren clears
     * running work while leaving the job usable for the next bind.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    fun onBind(itemUI: ChecklistItemUI.ChecklistItemFolderUI?) {
        // Cancelling comes before the null checks, so even a null or detail-less item stops the
        // previous countdown.
        job.cancelChildren()
        itemUI ?: return
        val checklistItem = itemUI.checklistItem
        val checklistDetails = checklistItem.checklistDetails ?: return
        val (swipeFlagLeft, swipeFlagRight) = with(itemUI.currentFolder) {
            swipeFlagLeft to swipeFlagRight
        }
        // The current folder's swipe flags are stored on the row view under R.id.tag_swipe_flags,
        // so code that holds only the view can read them for each row.
        itemView.setTag(R.id.tag_swipe_flags, SwipeFlags(swipeFlagLeft, swipeFlagRight))
        binding.titleTextView.text = checklistDetails.title
        binding.subtitleTextView.text = checklistDetails.subTitle
        val percentComplete = checklistItem.getPercentComplete()
        // The animated setProgress overload exists only from API 24 (N), so older devices set the
        // value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.progressBar.setProgress(percentComplete, true)
        } else {
            binding.progressBar.progress = percentComplete
        }
        checklistItem.bindProgressBar(binding.progressBar)
        checklistItem.bindCompletedTextView(binding.statusTextView, true)
        // A null wasViewed counts as not viewed, so the badge shows.
        binding.newImageView.visibleIf(checklistItem.wasViewed != true)
        // Order matters: a claimable reward takes priority over all rewards claimed, and the
        // countdown is bound only when neither applies. Each chip branch hides the expiration text
        // and sets every chip property, because holders are reused.
        when {
            checklistItem.hasClaimableReward() -> {
                with(binding) {
                    expirationTextView.gone()
                    claimChip.visible()
                    claimChip.text = R.string.Claim.asString(binding.root.context)
                    claimChip.setTextColor(R.color.white_100_100.asColor(binding.root.context))
                    claimChip.chipBackgroundColor =
                        ColorStateList.valueOf(R.color.greenColor.asColor(binding.root.context))
                }
            }
            checklistItem.hasClaimedAllRewards() -> {
                with(binding) {
                    expirationTextView.gone()
                    claimChip.visible()
                    claimChip.text = R.string.Claimed.asString(binding.root.context)
                    claimChip.setTextColor(R.color.darkTextColor.asColor(binding.root.context))
                    claimChip.chipBackgroundColor =
                        ColorStateList.valueOf(R.color.chip_background_color.asColor(binding.root.context))
                }
            }
            else -> {
                binding.claimChip.gone()
                // Only this branch passes the holder's scope to the countdown helper. The other
                // branches rely on the cancel at the top of onBind to stop a countdown from a
                // previous item.
                checklistItem.bindCountdownTextToView(scope, binding.expirationTextView)
            }
        }
        val thumbnailUrl = checklistDetails.checklistThumbnail
        // A null or empty URL, or the literal text "null", falls back to a local placeholder
        // drawable chosen for the item, with the same 16 px rounded corners.
        if (!thumbnailUrl.isNullOrEmpty() && thumbnailUrl != "null") {
            ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                binding.imageView,
                imageUrlUnsized = thumbnailUrl,
                category = UrlHelper.ImageCategory.Checklists,
                errorResource = R.drawable.checklist_placeholder_1,
                glideTransformation = RoundedCorners(16)
            )
        } else {
            Glide.with(itemView)
                .load(checklistItem.getPlaceholderImageResId())
                .transform(RoundedCorners(16))
                .into(binding.imageView)
        }
    }

    fun onViewRecycled() {
        job.cancelChildren()
    }

    init {
        itemView.setOnClickListener {
            // adapterPosition is NO_POSITION while the row is being removed or has not been laid
            // out yet, so such clicks are dropped.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) onTouch(position)
        }
    }

    companion object {
        /**
         * The row is inflated with attachToParent set to false because RecyclerView attaches it
         * itself.
         */
        fun newInstance(parent: ViewGroup, onTouch: (position: Int) -> Unit) =
            ChecklistItemViewHolder(
                binding = ChecklistItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onTouch = onTouch
            )
    }
}
