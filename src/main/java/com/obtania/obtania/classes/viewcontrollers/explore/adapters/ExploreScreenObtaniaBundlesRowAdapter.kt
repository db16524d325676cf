/*
 * Binds a row of bundle items and fans two broadcasts out to the holders currently on screen.
 * deselectAll asks each visible holder that implements DeselectItemsInterface to clear its
 * selection, and onTimeTick passes the current time and time left unchanged to each visible
 * CountDownListener holder. Both walk only attached child views through the weak reference kept by
 * the base adapter, so off-screen holders get nothing until rebound.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.explore.viewholders.ExploreScreenObtaniaBundleViewHolder
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.models.realm.ObtaniaBundle

/**
 * Bundles adapter
 */
class ExploreScreenObtaniaBundlesRowAdapter : ExploreScreenGenericRowAdapter<ObtaniaBundle?, ExploreScreenObtaniaBundleViewHolder>(), DeselectItemsInterface,
    CountDownListener {
    /**
     * Always 0: this adapter sets no deadline of its own, and onTimeTick relays the timeLeft it is
     * given.
     */
    override val targetTime: Long
        get() = 0

    override fun onGetItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindItemViewHolder(holder: ExploreScreenObtaniaBundleViewHolder, position: Int, obtaniaBundle: ObtaniaBundle?) {
        // Each bound holder receives the parent deselect interface; a null bundle leaves the
        // holder as previously bound.
        obtaniaBundle?.let { holder.onBind(it, parentDeselectItemsInterface) }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ExploreScreenObtaniaBundleViewHolder {
        return ExploreScreenObtaniaBundleViewHolder.newInstance(parent)
    }

    //region Deselect items interface
    var parentDeselectItemsInterface: DeselectItemsInterface? = null // pass this to the viewholder for the viewholder to sync deselection with this row, and respect the parents deselected items
    override fun deselectAll() {
        // Does nothing once the adapter is detached, as the reference is then null.
        recyclerViewWeakReference?.get()?.apply {
            for (i in 0 until this.childCount) {
                val view = getChildAt(i)
                getChildViewHolder(view)?.apply {
                    (this as? DeselectItemsInterface)?.apply {
                        deselectAll()
                    }
                }
            }
        }
    }
    //endregion

    //region Time Tick For Count Down
    override fun onTimeTick(currentTime: Long, timeLeft: Long) {
        recyclerViewWeakReference?.get()?.apply {
            for (i in 0 until this.childCount) {
                val view = getChildAt(i)
                getChildViewHolder(view)?.apply {
                    (this as? CountDownListener)?.apply {
                        onTimeTick(currentTime, timeLeft)
                    }
                }
            }
        }
    }

    //endregion

}
