/*
 * Inflates one full-width explore row that holds a nested horizontal list of channel cells. The
 * subtitle is hidden, the title is fixed and a child GlobalSearchChannelListAdapter is attached
 * once, at construction. Each onBind then hands a new batch of channels to that child adapter.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import java.lang.ref.WeakReference

class ChannelListRowViewHolder(group: ViewGroup?, globalSearchAdapter: GlobalSearchAdapter) : RecyclerView.ViewHolder(
    LayoutInflater.from(group?.context).inflate(R.layout.item_row_explore_screen_row, group, false)) {

    private val titleTextView: ObtaniaTextView = findView(R.id.title_textview)
    private val recyclerView = findView<LinearRecyclerView>(R.id.content_recyclerview)
    private val adapter = GlobalSearchChannelListAdapter(globalSearchAdapter)
    private val globalSearchAdapterWeakReference = WeakReference(globalSearchAdapter)

    init {
        findView<View>(R.id.subtitle_textview).visibility = View.GONE
        titleTextView.setText(R.string.Channels)
        recyclerView.adapter = adapter
    }

    private fun <T : View> findView(@IdRes resId: Int): T = itemView.findViewById(resId)

    /**
     * Replaces the nested list's contents wholesale; the child adapter clears its own list and
     * copies these channels in, so it does not keep the caller's list.
     */
    fun onBind(channels: ArrayList<Channel>) {
        adapter.setData(channels)
    }
}
