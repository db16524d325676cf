/*
 * Shows a debug dialog that lists caller-supplied rows in a RecyclerView above two labels: the
 * local user account id and a fixed build label. Tapping either label copies its value to the
 * clipboard. Callers chain addItem, and each item brings its own view type and view holder
 * creator. The inner adapter records each creator by type, so onCreateViewHolder can build the
 * matching holder and onBindViewHolder can pass the item to it. The adapter exists from
 * construction and is attached in onViewInflated, so rows can be added before the view is shown.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.ext.getLocalUserAccount
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView

class BetterDebugDialog: BaseDialog<BetterDebugDialog>() {
    /**
     * Created with the dialog so addItem works before any view exists.
     */
    private val rowAdapter = BetterDebugDialogRowAdapter()

    private var recyclerView: LinearRecyclerView? = null
    private var userIdTextView: ObtaniaTextView? = null
    private var buildTextView: ObtaniaTextView? = null
    
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
        get() = rowAdapter

    /**
     * Pairs a layout with a holder factory; the one-argument overload feeds in the creator's own
     * layoutId.
     */
    abstract class BetterDebugDialogViewHolderCreator {
        abstract val layoutId: Int
        abstract fun createViewHolder(parent: ViewGroup, layoutId: Int): BetterDebugDialogItemViewHolder

        fun createViewHolder(parent: ViewGroup): BetterDebugDialogItemViewHolder = createViewHolder(parent, layoutId)
    }

    /**
     * Inflates without attaching, leaving attachment to the RecyclerView.
     */
    abstract class BetterDebugDialogItemViewHolder(parent: ViewGroup, layoutId: Int): RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
        abstract fun onBind(item: BetterDebugDialogItem)
    }
    
    /**
     * itemViewType is also the key under which the adapter stores the creator.
     */
    abstract class BetterDebugDialogItem {
        abstract val itemViewType: Int
        abstract val betterDebugDialogViewHolderCreator: BetterDebugDialogViewHolderCreator
    }

    inner class BetterDebugDialogRowAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: java.util.ArrayList<BetterDebugDialogItem> = java.util.ArrayList()
        private val viewHolderCreators = SparseArray<BetterDebugDialogViewHolderCreator>()

        fun addItem(betterDebugDialogItem: BetterDebugDialogItem) {
            items.add(betterDebugDialogItem)
            // put replaces any earlier creator under the same type, so the most recently added
            // item's creator builds every holder of that type.
            viewHolderCreators.put(betterDebugDialogItem.itemViewType, betterDebugDialogItem.betterDebugDialogViewHolderCreator)
            // Notifies only the new last position, e.g. a third item is inserted at position 2.
            notifyItemInserted(items.size - 1)
        }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(i: Int): Int = items[i].itemViewType

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            // Holders of any other class are left unbound.
            if (holder is BetterDebugDialogItemViewHolder) {
                holder.onBind(items[i])
            }
        }

        /**
         * Here i is the view type, not a position, and is looked up among the creators recorded by
         * addItem.
         */
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder =
            viewHolderCreators[i].createViewHolder(parent)

    }

    private fun copyToClipboard(text: String) {
        // Uses the application context, so copying does not depend on the dialog's view.
        val clipboard = ObtaniaApplication.getStaticContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
        ObtaniaToast.showShort(ResourceManager.getResourceString(R.string.copied_to_keyboard, text))
    }
    
    /**
     * Returns the dialog so calls can be chained.
     */
    fun addItem(betterDebugDialogItem: BetterDebugDialogItem): BetterDebugDialog {
        rowAdapter.addItem(betterDebugDialogItem)
        return getLocalReference()
    }
    
    override fun onViewInflated(view: View?) {
        super.onViewInflated(view)
        if (view != null) {
            recyclerView = view.findViewById<LinearRecyclerView>(R.id.recyclerview)?.also {
                it.adapter = adapter
            }

            // With no local account this is null, and the template below then shows and copies the
            // text "null".
            val accountId = AppPrefs.getInstance().getLocalUserAccount()?.identifier

            val userIdString = "User ID: $accountId"

            userIdTextView = view.findViewById<ObtaniaTextView>(R.id.user_id_textview)?.also { it.text = userIdString }
            userIdTextView?.setOnClickListener { copyToClipboard("$accountId") }

            // The build label is the fixed text "Prod", and the same text is what gets copied.
            buildTextView = view.findViewById<ObtaniaTextView>(R.id.build_textview)?.also { it.text = "Prod" }
            buildTextView?.setOnClickListener { copyToClipboard("Prod") }
        }
    }

    override val layoutId = R.layout.floating_view_better_debug_dialog

    override fun getLocalReference(): BetterDebugDialog = this
}
