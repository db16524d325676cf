package com.obtania.obtania.classes.viewcontrollers.explore.adapters

import android.view.ViewGroup
import com.obtania.obtania.classes.viewcontrollers.explore.viewholders.ExploreScreenObtaniaSetViewHolder
import com.obtania.obtania.models.realm.ObtaniaSet

/**
 * Row of Obtania sets; one view type, and null items leave the holder as previously bound.
 */
class ExploreScreenObtaniaSetRowAdapter: ExploreScreenGenericRowAdapter<ObtaniaSet?, ExploreScreenObtaniaSetViewHolder>()
{
    override fun onGetItemViewType(position: Int): Int
    {
        return 0 //who needs a viewtype any way
    }

    override fun onBindItemViewHolder(holder: ExploreScreenObtaniaSetViewHolder, position: Int, set: ObtaniaSet?)
    {
        set?.let { holder.onBind(it) }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ExploreScreenObtaniaSetViewHolder = ExploreScreenObtaniaSetViewHolder(parent)
}
