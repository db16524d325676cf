/*
 * Supplies one cell kind for coin awards in an explore row: all positions share view type 0,
 * holders come from the view holder's factory, and binding hands each award to its holder
 * unchanged.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.adapters

import android.view.ViewGroup
import com.obtania.obtania.classes.viewcontrollers.explore.viewholders.ExploreScreenCoinAwardViewHolder
import com.obtania.obtania.models.realm.CoinAward

/**
 * Coin awards of an explore row; each card claims its award through the explore screen.
 */
class ExploreScreenCoinAwardRowAdapter : ExploreScreenGenericRowAdapter<CoinAward, ExploreScreenCoinAwardViewHolder>() {

    /**
     * A single view type means every coin award card can reuse any other's holder.
     */
    override fun onGetItemViewType(position: Int): Int = 0

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int) = ExploreScreenCoinAwardViewHolder.newInstance(parent)

    override fun onBindItemViewHolder(holder: ExploreScreenCoinAwardViewHolder, position: Int, item: CoinAward) {
        holder.onBind(item)
    }
}
