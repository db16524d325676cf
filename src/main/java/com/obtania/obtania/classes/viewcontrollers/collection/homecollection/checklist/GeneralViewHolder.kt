/*
 * Shows one image and one message for states such as errors or empty results from rewards, ranks
 * and transaction history, and sizes the row to the parent's height so it fills the list area.
 * Each onBind overload takes its text and image from the item's resource ids, except the
 * transaction history overloads, which use fixed resources. The rank and transaction overloads
 * clear any image tint first, while the reward overloads leave the tint as it is.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.RankUI
import com.obtania.obtania.classes.viewcontrollers.wallets.TransactionHistoryUI
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.GeneralViewholderLayoutBinding

class GeneralViewHolder(val binding: GeneralViewholderLayoutBinding, parent: ViewGroup): RecyclerView.ViewHolder(binding.root) {

    init {
        // If the parent already has a valid layout, its height can be copied now; otherwise it may
        // still be 0 or stale, so the copy waits for the parent's next layout pass.
        if (ViewCompat.isLaidOut(parent) && !parent.isLayoutRequested) {
            val layoutParams = binding.root.layoutParams
            layoutParams.height = parent.height
            // Assigning layoutParams again makes the view request a layout with the new height.
            binding.root.layoutParams = layoutParams
        }
        else {
            parent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // v is the parent here; removing the listener on its first call means later
                    // parent layouts never resize this row again.
                    v.removeOnLayoutChangeListener(this)

                    val layoutParams = binding.root.layoutParams
                    layoutParams.height = parent.height
                    binding.root.layoutParams = layoutParams
                }
            })
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup) : GeneralViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return GeneralViewHolder(GeneralViewholderLayoutBinding.inflate(inflater, parent, false), parent)
        }
    }

    fun onBind(item: RewardWrapper.Error) {
        binding.run {
            textView.text = item.textResId.asString(itemView.context)
            imageView.setImageResource(item.imageResId)
        }
    }

    fun onBind(item: RewardWrapper.Empty) {
        binding.run {
            textView.text = item.textResId.asString(itemView.context)
            imageView.setImageResource(item.imageResId)
        }
    }

    fun onBind(item: RankUI.RankEmpty) {
        // Setting the tint to null lets the drawable show in its own colors, whatever tint the
        // layout or an earlier bind applied.
        ImageViewCompat.setImageTintList(binding.imageView, null)

        binding.run {
            textView.text = item.textResId.asString(itemView.context)
            imageView.setImageResource(item.imageResId)
        }
    }

    fun onBind(item: RankUI.RankError) {
        ImageViewCompat.setImageTintList(binding.imageView, null)

        binding.run {
            textView.text = item.textResId.asString(itemView.context)
            imageView.setImageResource(item.imageResId)
        }
    }

    /**
     * The message and icon are fixed resources, and nothing is read from the item.
     */
    fun onBind(item: TransactionHistoryUI.NetworkError) {
        ImageViewCompat.setImageTintList(binding.imageView, null)

        binding.run {
            textView.text = R.string.ERROR_SUBCODE_UNDEFINED.asString(itemView.context)
            imageView.setImageResource(R.drawable.ic_error_black_24dp)
        }
    }

    fun onBind(item: TransactionHistoryUI.EmptyResults) {
        ImageViewCompat.setImageTintList(binding.imageView, null)

        binding.run {
            // Like the error overload above, this ignores the item and always shows the same
            // message and icon.
            textView.text = R.string.If_you_deposit_funds_sell_Cash_Listings.asString(itemView.context)
            imageView.setImageResource(R.drawable.ic_praise_filled)
        }
    }
}
