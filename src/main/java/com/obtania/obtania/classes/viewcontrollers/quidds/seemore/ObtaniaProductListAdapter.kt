/*
 * Paged grid adapter for products. Each loaded item is bound to an ExploreScreenObtaniaViewHolder
 * cell inflated from the product cell layout. The base adapter's empty slot gets a holder showing
 * a loading message.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.seemore

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.explore.viewholders.ExploreScreenObtaniaViewHolder
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaPagedListAdapter
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder

import java.lang.ref.WeakReference

class ObtaniaProductListAdapter(
    obtaniaProductListFragment: ObtaniaProductListFragment,
    url: String
) : ObtaniaPagedListAdapter<Obtania, ExploreScreenObtaniaViewHolder>() {
    /**
     * A weak reference, so the adapter does not keep the fragment alive after the fragment is
     * released.
     */
    private val obtaniaProductListFragmentWeakReference: WeakReference<ObtaniaProductListFragment?>
    private val url: String

    init {
        obtaniaProductListFragmentWeakReference = WeakReference(obtaniaProductListFragment)
        this.url = url
    }

    override fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as ObtaniaEmptyViewViewHolder).onBind(R.string.Loadingdotdotdot, 0, 0, null)
    }

    override fun onCreateEmptyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ObtaniaEmptyViewViewHolder.newInstance(parent)
    }

    override fun onBindItemViewHolder(holder: ExploreScreenObtaniaViewHolder, position: Int) {
        val obtania = getItem(position)
        // getItem can return null when the page holding this position is not loaded yet, so
        // binding is skipped and the holder keeps whatever it showed before.
        if (obtania != null) {
            holder.onBind(obtania)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ExploreScreenObtaniaViewHolder {
        // attachToRoot is false because the RecyclerView attaches the inflated cell itself.
        return ExploreScreenObtaniaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cell_obtania_product, parent, false))
    }
}
