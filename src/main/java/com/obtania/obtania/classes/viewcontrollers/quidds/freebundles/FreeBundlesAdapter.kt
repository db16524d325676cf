/*
 * Shows free bundles in a RecyclerView, or a single empty-state cell when the list is empty. Item
 * count and view type both switch on whether items is empty, so an empty list yields exactly one
 * EMPTY_STATE_RESOURCE row with fixed no-more-bundles texts. Bundle rows get a
 * FreeBundlesViewHolder wired with the colors and with the fragment, held weakly, as its shop
 * interface.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.freebundles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.users.profile.EmptyShelfieGridViewHolder
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.ObtaniaBundleShopInterface
import java.lang.ref.WeakReference

class FreeBundlesAdapter(
    private val items: List<ObtaniaBundle?>,
    private val textColor: Int,
    private val highlightColor: Int,
    private val backgroundColor: Int,
    freeBundlesFragment: FreeBundlesFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Text color with its alpha set to 128 of 255, about half opacity, handed to each bundle row.
     */
    private val dimTextColor: Int = ColorUtils.setAlphaComponent(textColor, 128)

    /**
     * A weak reference does not keep the fragment reachable from the adapter.
     */
    private val freeBundlesFragmentWeakReference: WeakReference<FreeBundlesFragment> = WeakReference(freeBundlesFragment)

    /**
     * Example: no items gives 1 row, the empty state; 3 items give 3 rows.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) 1 else items.size

    override fun getItemViewType(position: Int): Int = if (items.isEmpty()) EMPTY_STATE_RESOURCE else NORMAL_RESOURCE

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptyShelfieGridViewHolder -> holder.onBind(
                R.drawable.ic_shelfie_empty_state,
                R.string.No_more_free_bundles_available.asString(),
                R.string.You_have_claimed_all_of_your_free_bundles.asString(),
                null,
                null
            )
            is FreeBundlesViewHolder -> {
                // A null entry is skipped, and the holder is left unbound.
                items[position]?.let {
                    holder.bind(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NORMAL_RESOURCE -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_obtania_bundle_free, parent, false)
                // The fragment must implement ObtaniaBundleShopInterface; if it has been collected,
                // the cast of null fails and throws.
                val obtaniaBundleShopInterface = freeBundlesFragmentWeakReference.get() as ObtaniaBundleShopInterface
                FreeBundlesViewHolder(view, textColor, dimTextColor, highlightColor, backgroundColor, obtaniaBundleShopInterface)
            }
            EMPTY_STATE_RESOURCE -> EmptyShelfieGridViewHolder.newInstance(parent)
            else -> throw IllegalStateException("Bad")
        }
    }

    companion object {
        private const val NORMAL_RESOURCE = 1
        /**
         * The fragment's span lookup compares view types against the literal 2, so this value must
         * stay in step with it.
         */
        private const val EMPTY_STATE_RESOURCE = 2
    }
}
