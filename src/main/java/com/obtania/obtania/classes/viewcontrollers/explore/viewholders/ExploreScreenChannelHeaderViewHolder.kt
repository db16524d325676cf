/*
 * Header for channel sections of the Explore screen: a title with an optional link. Each
 * section-specific variant picks its string resource, and all of them go through onBind. The
 * favourites variant can add a Manage link that pushes the channel manager fragment.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.channelmanager.ChannelManagerFragment
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView

class ExploreScreenChannelHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleTextView: ObtaniaTextView = view.findViewById(R.id.title_textview)
    private val linkTextView: ObtaniaTextView = view.findViewById(R.id.link_textview)

    /**
     * link and linkClickListener default to null, so the simple variants pass only a title. The
     * listener is set even when it is null, which clears any listener left from an earlier bind of
     * a recycled holder.
     */
    fun onBind(title: String?, link: String? = null, linkClickListener: View.OnClickListener? = null) {
        titleTextView.text = title
        titleTextView.hideIfEmptyText(true)

        linkTextView.text = link
        linkTextView.hideIfEmptyText(true)
        linkTextView.setOnClickListener(linkClickListener)
    }

    fun onBindCollectingChannelHeader() {
        onBind(ResourceManager.getResourceString(R.string.Currently_Collecting))
    }

    fun onBindFavoriteChannelHeader(managingAllowed: Boolean) {
        val headerText = ResourceManager.getResourceString(R.string.Fandoms)
        // Without managingAllowed only the title is bound, so the link text and listener are null.
        if (!managingAllowed) {
            onBind(headerText)
            return
        }

        val linkText = ResourceManager.getResourceString(R.string.Manage_link)
        // The tap acts only when the view's context is a HomeActivity; in any other context it
        // does nothing.
        val clickListener = View.OnClickListener {
            (it?.context as? HomeActivity)?.pushFragmentToFragmentBackStack(ChannelManagerFragment.getLaunchBundle())
        }

        onBind(headerText, linkText, clickListener)
    }

    fun onBindMoreChannelHeader() {
        onBind(ResourceManager.getResourceString(R.string.More))
    }

    companion object {
        fun newInstance(parent: ViewGroup) =
            ExploreScreenChannelHeaderViewHolder(R.layout.item_row_explore_channel_header.inflate(parent))
    }
}
