/*
 * Refreshes the collection screen when a new collection value arrives. Callers give it the
 * RecyclerView and the target value through the two setters and then run it. Both are held weakly,
 * so run quietly stops if either has been collected. Each run first reloads all channels from the
 * default Realm, sorted favorites first and then by title. If the value saved in prefs already
 * equals the target, it only unblocks the adapter. Otherwise it smooth-scrolls to the top. When
 * that scroll stops, it plays the value-change animation on the top row and rebinds the visible
 * channel rows from the sorted list.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders.StreamedChannelViewHolder
import com.obtania.obtania.core.extensions.passTo
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.getDeltaFromPreviousCollectionValue
import com.obtania.obtania.models.ext.retrieveCollectionValue
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.CollectionValue
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.CollectionValueViewHolder
import java.lang.ref.WeakReference
import java.util.Collections

class CollectionValueAnimationRunnable: Runnable {

    /**
     * Weak references keep a queued runnable from holding the view or value alive.
     */
    private var targetCollectionValueWeakReference = WeakReference<CollectionValue>(null)
    private var recyclerViewWeakReference = WeakReference<RecyclerView>(null)

    /**
     * Set at the start of every run and read later in the scroller's onStop, so it holds the list
     * loaded by the last run.
     */
    internal lateinit var channels: List<Channel>

    override fun run() {
        // The query runs before the null checks, so channels is updated even when run returns
        // early.
        channels = RealmManager.getDefaultRealm().where(Channel::class.java).findAll().toList()
        Collections.sort(channels, Channel.ComparatorFavoriteThenTitle())

        val targetCollectionValue = targetCollectionValueWeakReference.get() ?: return
        val recyclerView = recyclerViewWeakReference.get() ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val prefs = AppPrefs.getInstance()
        // If prefs already hold this exact value, there is no change to animate.
        val hasLoadedCollection = prefs.retrieveCollectionValue().isTheSameAs(targetCollectionValue)
        if (hasLoadedCollection) {
            (recyclerView.adapter as? StreamedCollectionAdapter)?.unblockUi()
            return
        }

        val linearSmoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            init {
                // The scroll always goes to adapter position 0.
                targetPosition = 0
            }

            override fun getVerticalSnapPreference(): Int {
                // Aligns the top of the target row with the top of the list.
                return SNAP_TO_START
            }

            override fun onStop() {
                super.onStop()

                // After scrolling to position 0, the first attached child is the top row.
                val viewHolder = recyclerView.getChildAt(0)?.passTo(recyclerView::getChildViewHolder)
                val collectionValueViewHolder = (viewHolder as? CollectionValueViewHolder)
                if (collectionValueViewHolder != null) {
                    // Checked again at stop because prefs may have changed during the scroll. If
                    // they now match, this returns from onStop and also skips rebinding the
                    // channels.
                    if (AppPrefs.getInstance().retrieveCollectionValue().isTheSameAs(targetCollectionValue)) {
                        return
                    }
                    // A null delta means no animation is played.
                    AppPrefs.getInstance().getDeltaFromPreviousCollectionValue(targetCollectionValue)?.let { collectionValueViewHolder.playValueChangeAnim(it) }
                }

                if (channels.isNotEmpty()) {
                    for (index in 0 until recyclerView.childCount) {
                        val childViewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(index))
                        // Rows with no view holder are skipped.
                        val adapterPosition = childViewHolder?.adapterPosition ?: continue
                        // Rows without a valid adapter position are skipped. The channel index is
                        // the adapter position minus one, so adapter position 3 binds channels[2].
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            (childViewHolder as? StreamedChannelViewHolder)?.onBind(channels[adapterPosition - 1])
                        }
                    }
                }
            }
        }
        // The animation and rebinding happen only when this scroll ends, in onStop.
        layoutManager.startSmoothScroll(linearSmoothScroller)
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        // Must be called before run, or run returns at once.
        recyclerViewWeakReference = WeakReference(recyclerView)
    }

    fun updateCollectionValue(collectionValue: CollectionValue?) {
        // A null value is allowed; run then returns without scrolling.
        targetCollectionValueWeakReference = WeakReference(collectionValue)
    }
}
