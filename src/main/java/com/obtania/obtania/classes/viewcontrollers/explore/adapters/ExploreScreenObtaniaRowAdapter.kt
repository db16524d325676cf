/*
 * Binds a row of Obtania items with one view type, creating holders through
 * ExploreScreenObtaniaViewHolder.newInstance; a null item skips onBind, so the recycled holder
 * keeps its earlier content. Stable ids come from the base adapter.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.adapters

import android.view.ViewGroup
import com.obtania.obtania.classes.viewcontrollers.explore.viewholders.ExploreScreenObtaniaViewHolder
import com.obtania.obtania.models.realm.Obtania

class ExploreScreenObtaniaRowAdapter: ExploreScreenGenericRowAdapter<Obtania?, ExploreScreenObtaniaViewHolder>()
{
    override fun onGetItemViewType(position: Int): Int
    {
        return 0
    }

    override fun onBindItemViewHolder(holder: ExploreScreenObtaniaViewHolder, position: Int, obtania: Obtania?)
    {
        obtania?.let { holder.onBind(it) }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ExploreScreenObtaniaViewHolder
    {
        return ExploreScreenObtaniaViewHolder.newInstance(parent)
    }
}
