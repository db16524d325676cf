/*
 * Binds a checklist's main header into a RecyclerView row: title, optional subtitle and status
 * groups, a reward banner with a looping gift animation, a countdown, a thumbnail and a progress
 * bar. Callers build it through newInstance, then call onBind for a full bind or
 * payloadAnimateProgress to refresh the same views while animating the progress bar, and call
 * onViewRecycled when the row is recycled. Both bind paths first run onBindNotAnimatedViews, which
 * cancels countdown coroutines left on the shared main-thread scope by the previous bind. The
 * present animator and its cancel flag are shared by the bind code, the animator listener and the
 * recycle hook.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import com.bumptech.glide.request.RequestOptions
import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.content.res.ColorStateList
import android.os.Build
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.bold
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.ChecklistDetailsItemHeaderBinding
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.bindCompletedTextView
import com.obtania.obtania.ui.extensions.bindCountdownTextToView
import com.obtania.obtania.ui.extensions.bindProgressBar
import com.obtania.obtania.ui.extensions.getPlaceholderImageResId
import com.obtania.obtania.ui.extensions.gone
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

class ChecklistDetailsHeaderViewHolder(private val binding: ChecklistDetailsItemHeaderBinding, onRankClicked: () -> Unit, onRewardBannerClicked: () -> Unit) : RecyclerView.ViewHolder(binding.root) {
    /**
     * cancelChildren cancels only the children, so this job stays active and the scope can launch
     * a new countdown on the next bind; cancelling the job itself would leave later launches on
     * the scope inert.
     */
    private val job: CompletableJob = SupervisorJob()
    /**
     * Set when the animator is cancelled and cleared just before each start, so it tells
     * onAnimationEnd whether the run finished normally.
     */
    private var isPresentAnimationCancelled = false
    /**
     * Main dispatcher, so countdown coroutines update their text view on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val presentAnimation = AnimatorInflater.loadAnimator(
        itemView.context,
        R.animator.present_open
    ).apply {
        // The listener below restarts the animation on every end that is not a cancel, so the present
        // animation loops until the holder is recycled, waiting one second before each run.
        startDelay = 1 * 1000L
        setTarget(binding.giftImageView)
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                isPresentAnimationCancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                // Animator.cancel also delivers onAnimationEnd right after onAnimationCancel, so
                // without the flag a cancel from onViewRecycled would immediately restart the
                // loop.
                if (!isPresentAnimationCancelled) playPresentAnimationIfNeeded()
            }
        })
    }

    init {
        binding.rewardTextView.setOnClickListener {
            onRewardBannerClicked.invoke()
        }
        // The rank value and its label both fire the same rank callback, so either one is a tap
        // target.
        binding.checklistStatusGroupTextView2.setOnClickListener {
            onRankClicked.invoke()
        }
        binding.checklistStatusGroupTextView2Label.setOnClickListener {
            onRankClicked.invoke()
        }
        // The tooltip only shows when the header is a recollect checklist, so this dialog is
        // reachable only for those items.
        binding.tooltipTextView.setOnClickListener {
            MaterialAlertDialogBuilder(binding.root.context).apply {
                setView(R.layout.recollect_checklist_dialog)

                setPositiveButton(R.string.OK) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
            }.show()
        }
    }

    private fun onBindNotAnimatedViews(checklistItemHeader: ChecklistDetailsUI.ChecklistDetailsMainHeader) = binding.run {
        // A reused holder may still run the previous item's countdown; cancelling first stops it
        // from overwriting the view this bind is about to fill.
        job.cancelChildren()

        checklistTitleTextView.text = checklistItemHeader.title

        // Views hidden with gone() are made visible again when the next item supplies a value.
        if (checklistItemHeader.subTitle != null) {
            checklistSubTitleTextView.text = checklistItemHeader.subTitle
            checklistSubTitleTextView.isVisible = true
        } else {
            checklistSubTitleTextView.gone()
        }

        checklistDescriptionTextView.text = checklistItemHeader.descriptionText
        checklistDateStatusTextView.text = checklistItemHeader.releaseText
        tooltipTextView.isVisible = checklistItemHeader.isRecollectChecklist

        if (checklistItemHeader.checklistStatusText1 != null) {
            checklistStatusGroupTextView1.text = checklistItemHeader.checklistStatusText1
            checklistStatusGroupTextView1.isVisible = true
            checklistStatusGroupTextView1Label.isVisible = true
        } else {
            checklistStatusGroupTextView1.gone()
            checklistStatusGroupTextView1Label.gone()
        }

        // The value is shown in bold through a span, in the colour the specs supply.
        if (checklistItemHeader.checklistHeaderTextSpecs != null) {
            checklistStatusGroupTextView2.apply {
                text = SpannableStringBuilder().bold {
                    append(checklistItemHeader.checklistHeaderTextSpecs.text)
                }
                setTextColor(checklistItemHeader.checklistHeaderTextSpecs.textColor)
            }
            checklistStatusGroupTextView2Label.text = checklistItemHeader.checklistHeaderTextSpecs.labelText
            checklistStatusGroupTextView2.isVisible = true
            checklistStatusGroupTextView2Label.isVisible = true
        } else {
            checklistStatusGroupTextView2.gone()
            checklistStatusGroupTextView2Label.gone()
        }

        if (checklistItemHeader.presentTextViewBackgroundResource != null) {
            rewardTextView.setBackgroundResource(checklistItemHeader.presentTextViewBackgroundResource)
            rewardTextView.isVisible = true
            giftImageView.isVisible = true
            // The banner appears whenever a background is given, but the gift animation starts
            // only when a tint is also supplied.
            checklistItemHeader.presentTextViewBackgroundTint?.let {
                ViewCompat.setBackgroundTintList(rewardTextView, ColorStateList.valueOf(it))
                // Rebinding through a payload calls this again; if the loop is already running,
                // the call does nothing, so the animation is not restarted.
                playPresentAnimationIfNeeded()
            }
        } else {
            rewardTextView.gone()
            giftImageView.gone()
        }

        checklistItemHeader.checklistItem.bindCompletedTextView(completedTextView)

        checklistItemHeader.checklistItem.bindCountdownTextToView(
                coroutineScope = scope,
                textView = checklistStatusGroupTextView3
        )
        // The label copies the value view's visibility as it stands after the countdown bind, so
        // this line has to stay after that call.
        checklistStatusGroupTextView3Label.isVisible = checklistStatusGroupTextView3.isVisible

        val thumbnail = checklistItemHeader.checklistItem.checklistDetails?.checklistThumbnail
        if (thumbnail != null) {
            // skipMemoryCache(true) keeps this image out of Glide's memory cache, so each bind
            // loads it again rather than reusing a decoded bitmap from memory.
            ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                view = checklistImageView,
                category = UrlHelper.ImageCategory.Checklists,
                imageUrlUnsized = thumbnail,
                placeholderResource = R.drawable.checklist_placeholder_1,
                glideTransformation = RoundedCorners(16),
                glideRequestOptions = RequestOptions().skipMemoryCache(true),
            )
        } else {
            // Without a thumbnail, the item's placeholder resource is shown with the same 16-pixel
            // corner rounding.
            Glide.with(itemView)
                .load(checklistItemHeader.checklistItem.getPlaceholderImageResId())
                .transform(RoundedCorners(16))
                .into(checklistImageView)
        }
    }

    fun onBind(checklistItemHeader: ChecklistDetailsUI.ChecklistDetailsMainHeader) {
        onBindNotAnimatedViews(checklistItemHeader)

        // A full bind jumps the bar straight to the value, with no animation.
        binding.progressBar.progress = checklistItemHeader.progressBarProgress
        checklistItemHeader.checklistItem.bindProgressBar(binding.progressBar)
    }

    fun onViewRecycled() {
        // Stops countdown updates so a detached holder does not keep writing to views, and stops
        // the looping present animation until the next bind starts it again.
        job.cancelChildren()
        presentAnimation.cancel()
    }

    fun payloadAnimateProgress(checklistItemHeader: ChecklistDetailsUI.ChecklistDetailsMainHeader) {
        onBindNotAnimatedViews(checklistItemHeader)

        checklistItemHeader.checklistItem.bindProgressBar(binding.progressBar)

        // setProgress with an animate flag exists only from API 24; older devices jump straight to
        // the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.progressBar.setProgress(checklistItemHeader.progressBarProgress, true)
        } else {
            binding.progressBar.progress = checklistItemHeader.progressBarProgress
        }
    }

    fun playPresentAnimationIfNeeded() {
        // Guard against starting a run that is already in progress when several binds reach here.
        if (presentAnimation.isRunning) {
            return
        }
        // Cleared before starting, so a loop that ended in a cancel on recycle restarts and loops
        // again on the next bind.
        isPresentAnimationCancelled = false
        presentAnimation.start()
    }

    companion object {
        /**
         * Inflates the header layout against the parent's context and wires the two tap callbacks
         * into a new holder.
         */
        fun newInstance(
            parent: ViewGroup,
            onRankClicked: () -> Unit,
            onRewardBannerClicked: () -> Unit
        ) : ChecklistDetailsHeaderViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches the item view itself; the parent
            // is passed only so the layout params resolve.
            val binding = ChecklistDetailsItemHeaderBinding.inflate(inflater, parent, false)
            return ChecklistDetailsHeaderViewHolder(binding, onRankClicked, onRewardBannerClicked)
        }
    }
}
