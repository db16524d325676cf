/*
 * Shows one coin award in the explore list with its image, title, coin amount and a claim button.
 * The button's look and action depend on whether the award has a claimedAt value. Claiming is
 * handed to the explore fragment, which is found through the application's current-fragment holder
 * when the button is tapped.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.explore.ExploreFragment
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.ItemExploreScreenCoinAwardBinding
import com.obtania.obtania.models.realm.CoinAward
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils

/**
 * It implements the deselect interface only so it can sit among other holders that use it, and
 * deselecting has no effect here.
 */
class ExploreScreenCoinAwardViewHolder(private val binding: ItemExploreScreenCoinAwardBinding) :
    RecyclerView.ViewHolder(binding.root), DeselectItemsInterface {

    companion object {
        /**
         * The binding is inflated with attachToRoot false because RecyclerView adds the item view
         * itself.
         */
        fun newInstance(parent: ViewGroup) = ExploreScreenCoinAwardViewHolder(
            ItemExploreScreenCoinAwardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    fun onBind(coinAward: CoinAward) {
        // When coinAwardType is null the image URL is null, and the present drawable serves as the
        // placeholder.
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            binding.imageView,
            category = UrlHelper.ImageCategory.CoinAwards,
            imageUrlUnsized = coinAward.coinAwardType?.image,
            placeholderResource = R.drawable.ic_roadmap_present,
            glideRequestOptions = RequestOptions.circleCropTransform()
        )

        binding.rewardTitle.text = coinAward.coinAwardType?.title

        // A missing award type or coin count falls back to 0 in the formatted coin string.
        binding.rewardAmount.text = itemView.context.getString(
            R.string.numberOf_Coins,
            coinAward.coinAwardType?.coins ?: 0L
        )

        binding.claimCoinsButton.apply {
            // Clearing the listener for claimed awards is needed because recycled holders may
            // still carry the claim listener from an unclaimed award.
            if (coinAward.claimedAt != null) {
                text = R.string.Claimed.asString(itemView.context)
                setBackgroundColor(R.color.gray_100_50.asColor(itemView.context))
                setOnClickListener(null)
            } else {
                text = R.string.Claim.asString(itemView.context)
                setBackgroundColor(R.color.darkPurple.asColor(itemView.context))
                // The fragment is looked up at tap time, so a tap does nothing if the current
                // fragment is not an ExploreFragment.
                setOnClickListener {
                    (ApplicationActivityHolder.getCurrentObtaniaBaseFragment() as? ExploreFragment)?.claimCoinAward(
                        coinAward
                    )
                }
            }
        }
    }

    override fun deselectAll() { }
}
