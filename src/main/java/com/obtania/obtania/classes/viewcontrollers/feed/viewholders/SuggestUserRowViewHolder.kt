/*
 * Shows a horizontal list of suggested users and an action text that opens the full suggestion
 * list for the local user. The adapter is built once in init from the tab, screen and segment
 * names passed to the constructor, and onBind resets the scroll position and submits each new list
 * to it. A tap on the action disables it, starts the list activity and re-enables it 500 ms later.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.ScreenName
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.SegmentName
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.TabName
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.SuggestUsersAdapter
import com.obtania.obtania.classes.viewcontrollers.users.followers.BaseFollowerUserListActivity
import com.obtania.obtania.classes.viewcontrollers.users.followers.BaseFollowerUserListActivity.Companion.UserListType
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.SuggestedItem
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView

class SuggestUserRowViewHolder(itemView: View, tabName: TabName, screenName: ScreenName, segmentName: SegmentName?) : RecyclerView.ViewHolder(itemView) {

    /**
     * Public and fixed per holder, so every list bound here reports the same tab, screen and
     * segment names.
     */
    val adapter: SuggestUsersAdapter
    private val actionTextView: ObtaniaTextView = itemView.findViewById(R.id.action_textView)
    private val recyclerView: LinearRecyclerView = itemView.findViewById(R.id.recyclerView)

    init {
        adapter = SuggestUsersAdapter(tabName, screenName, segmentName)
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
    }

    fun onBind(suggestUsers: List<SuggestedItem>) {
        // Returns a recycled row to its first user before the new list arrives.
        recyclerView.scrollToPosition(0)
        adapter.submitList(suggestUsers)
        // Re-enabled on every bind, because a recycled holder may still be inside the 500 ms pause
        // from an earlier tap.
        actionTextView.isEnabled = true
        actionTextView.setOnClickListener { view ->
            actionTextView.isEnabled = false
            BaseFollowerUserListActivity.StartMe(view.context, AppPrefs.getLocalUserId(), UserListType.SuggestionList, ResourceManager.getResourceColor(R.color.barColorListing))

            // Just for adding a pause before re-enabling.
            view.postDelayed({ actionTextView.isEnabled = true }, 500)
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, tabName: TabName, screenName: ScreenName, segmentName: SegmentName?): SuggestUserRowViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_suggested_account_row, parent, false)
            return SuggestUserRowViewHolder(itemView, tabName, screenName, segmentName)
        }
    }
}
