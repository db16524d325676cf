/*
 * Binds a set into the shared set-detail cell and opens that set's details screen on tap.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.viewholders

import android.view.ViewGroup
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ChannelFragmentAdapter
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity
import com.obtania.obtania.models.realm.ObtaniaSet

class ExploreScreenObtaniaSetViewHolder(parent: ViewGroup) : ChannelFragmentAdapter.ObtaniaSetDetailModeViewHolder(parent, true) {

    fun onBind(obtaniaSet: ObtaniaSet) {
        super.bind(obtaniaSet)
        itemView.setOnClickListener {
            // currentItem is read at tap time, so the tap follows whatever set the holder was last
            // bound to. If it is null, nothing is tracked or opened.
            val item = currentItem
            if (item != null) {
                AnalyticsLibraryManager.trackItemOrSetClickedOnShopPage()
                ObtaniaSetDetailsActivity.StartMe(it.context, item.identifier)
            }
        }
    }
}
