/*
 * Adds a shrink-and-bounce pulse to grid cells whose item changed. RecyclerView first snapshots
 * each ObtaniaSetCollectionItemViewHolder as an ObtaniaItemInfo, before and after layout, and then
 * calls animateChange. When the pre-layout flag equals FLAG_CHANGED, the cell's image shrinks and
 * springs back. Running pulses are kept per holder in a map so they can be cancelled when the
 * holder changes again or animations end. Each finish is reported from the set's end listener, and
 * other holders fall through to the parent animator.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.viewcontrollers.quiddsets.viewholders.ObtaniaSetCollectionItemViewHolder
import java.util.concurrent.ConcurrentHashMap

class ObtaniaSetDetailsItemAnimator : ObtaniaItemAnimator() {
    companion object {
        /**
         * Snapshot of a holder's change flags, obtania id and owned count taken before and after
         * layout.
         */
        class ObtaniaItemInfo(val flag: Int, val obtaniaId: Int, val countOwned: Int) : RecyclerView.ItemAnimator.ItemHolderInfo() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ObtaniaItemInfo) return false

                if (flag != other.flag) return false
                if (obtaniaId != other.obtaniaId) return false
                if (countOwned != other.countOwned) return false

                return true
            }

            override fun hashCode(): Int {
                // Hashes the same three fields that equals compares, so equal infos always hash
                // alike.
                var result = flag.hashCode()
                result = 31 * result + obtaniaId.hashCode()
                result = 31 * result + countOwned.hashCode()
                return result
            }

            override fun toString(): String {
                return "ObtaniaItemInfo(flag=$flag, obtaniaId=$obtaniaId, countOwned=$countOwned)"
            }
        }
    }

    private val accelerateDecelerateInterpolator = AccelerateDecelerateInterpolator()
    private val overshootInterpolator = OvershootInterpolator(4f)

    /**
     * Holds one entry per holder while its pulse runs; the end listener removes it. Values are the
     * outer set, which also contains the shrink phase.
     */
    private val obtaniaChangeAnimation = ConcurrentHashMap<RecyclerView.ViewHolder, AnimatorSet>()
    /**
     * Returning true lets RecyclerView rebind the same holder for a change, so old and new holder
     * are one object and the pulse plays on the visible view.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        return true
    }

    /**
     * Phase one shrinks the image to 40% on both axes over 200 ms. Phase two grows it back over
     * 300 ms with an overshoot tension of 4, so it briefly passes full size. The whole pulse takes
     * 500 ms.
     */
    private fun animateObtaniaChange(holder: ObtaniaSetCollectionItemViewHolder) {
        val anim1 = ObjectAnimator.ofFloat(holder.obtaniaImageView, "scaleX", 1f, .4f)
        anim1.duration = 200
        anim1.interpolator = accelerateDecelerateInterpolator

        val anim2 = ObjectAnimator.ofFloat(holder.obtaniaImageView, "scaleY", 1f, .4f)
        anim2.duration = 200
        anim2.interpolator = accelerateDecelerateInterpolator

        val anim3 = ObjectAnimator.ofFloat(holder.obtaniaImageView, "scaleX", .4f, 1f)
        anim3.duration = 300
        anim3.interpolator = overshootInterpolator

        val anim4 = ObjectAnimator.ofFloat(holder.obtaniaImageView, "scaleY", .4f, 1f)
        anim4.duration = 300
        anim4.interpolator = overshootInterpolator

        val firstAnim = AnimatorSet().apply {
            playTogether(anim1, anim2)
        }

        val secondAnim = AnimatorSet().apply {
            // Chaining with after puts the shrink phase inside this set, so one start, cancel or
            // end listener covers the whole pulse.
            play(anim3).with(anim4).after(firstAnim)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The entry is removed first so the check below finds no pulse left and
                    // reports the holder as finished.
                    obtaniaChangeAnimation.remove(holder)
                    dispatchAnimationFinishedIfFinished(holder)
                }
            })
        }

        secondAnim.start()
        obtaniaChangeAnimation[holder] = secondAnim
    }

    private fun cancelAnimation(holder: RecyclerView.ViewHolder) {
        (obtaniaChangeAnimation[holder])?.cancel()
    }

    private fun dispatchAnimationFinishedIfFinished(holder: RecyclerView.ViewHolder) {
        // The finish is reported only after the holder's pulse is gone.
        if (obtaniaChangeAnimation.containsKey(holder)) return
        dispatchAnimationFinished(holder)
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        preInfo: ItemHolderInfo,
        postInfo: ItemHolderInfo
    ): Boolean {
        // A pulse still running from an earlier change is ended before a new one starts; with
        // reused holders both arguments are usually the same object.
        cancelAnimation(oldHolder)
        cancelAnimation(newHolder)

        return if (newHolder is ObtaniaSetCollectionItemViewHolder && preInfo is ObtaniaItemInfo && postInfo is ObtaniaItemInfo) {
            // Only the pre-layout flags are checked, because post-layout info always stores 0. The
            // check is exact equality, so a value with any other bit set as well skips the pulse.
            if (preInfo.flag == FLAG_CHANGED) {
                animateObtaniaChange(newHolder)
            } else {
                // Changes without the flag report the finish at once.
                dispatchAnimationFinished(newHolder)
            }

            // False means no pending animation needs a later run call; the pulse, if any, was
            // already started.
            false
        } else {
            // Other holders use the parent animator's change handling.
            super.animateChange(oldHolder, newHolder, preInfo, postInfo)
        }
    }

    override fun endAnimation(holder: RecyclerView.ViewHolder) {
        super.endAnimation(holder)
        cancelAnimation(holder)
    }

    override fun endAnimations() {
        super.endAnimations()
        // Each cancel fires its listener, which removes that entry while the loop is still
        // iterating; ConcurrentHashMap iterators tolerate this.
        obtaniaChangeAnimation.values.forEach {
            it.cancel()
        }
    }

    override fun recordPostLayoutInformation(state: RecyclerView.State, viewHolder: RecyclerView.ViewHolder): ItemHolderInfo {
        return if (viewHolder is ObtaniaSetCollectionItemViewHolder)
            // Flag 0 here, since only pre-layout flags decide the pulse; the id and owned count
            // are read from the holder after binding.
            ObtaniaItemInfo(0, viewHolder.obtaniaId, viewHolder.obtaniaOwnedCount)
        else
            super.recordPostLayoutInformation(state, viewHolder)
    }

    override fun recordPreLayoutInformation(state: RecyclerView.State, viewHolder: RecyclerView.ViewHolder, changeFlags: Int, payloads: MutableList<Any?>): ItemHolderInfo {
        return if (viewHolder is ObtaniaSetCollectionItemViewHolder)
            // The change flags RecyclerView passes in are kept as given for animateChange to test.
            ObtaniaItemInfo(changeFlags, viewHolder.obtaniaId, viewHolder.obtaniaOwnedCount)
        else
            super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads)
    }
}
