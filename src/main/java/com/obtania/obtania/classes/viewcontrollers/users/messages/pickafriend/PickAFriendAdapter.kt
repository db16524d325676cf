/*
 * Turns a flat list of users into an alphabetical list with a letter header before each group of
 * usernames that share a first letter. Callers add users with addData, which only collects them,
 * and then call onAllDataAdded, which sorts, applies the search prefix and rebuilds the position
 * maps in that order. Filter changes and removals rerun the later steps. Every adapter position
 * maps to either a header or a user through two SparseArrays, and the row callbacks look users up
 * by that position.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages.pickafriend

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.core.extensions.passTo
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.User
import java.lang.ref.WeakReference
import java.util.Locale

class PickAFriendAdapter(pickAFriendFragment: PickAFriendFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FriendAdapterRowInterface {

    /**
     * Held weakly so the adapter does not keep the fragment alive; row clicks are dropped once it
     * is gone.
     */
    private val pickAFriendFragmentWeakReference: WeakReference<PickAFriendFragment> =
        WeakReference(pickAFriendFragment)

    private val unfilteredItems = mutableListOf<User>()
    private var filteredItems = mutableListOf<User>()

    /**
     * Keyed by adapter position; each position from 0 up to getItemCount sits in exactly one of
     * items or headers.
     */
    private val items = SparseArray<User>()
    private val headers = SparseArray<Header>()

    private var currentFilter = ""

    private fun buildItemsAndHeaders() {
        items.clear()
        headers.clear()

        if (filteredItems.size == 0) {
            notifyDataSetChanged()
            return
        }

        // Example: sorted amy, Anna, bob gives header A at 0, amy 1, Anna 2, header B 3 and bob 4,
        // for five rows. A header starts whenever the upper-cased first letter differs from the
        // previous user's, so the input must already be sorted to get one header per letter.
        var index = 0
        var currentFilterString = ""
        for (user in filteredItems) {
            val filterString = user.username.substring(0, 1).uppercase(Locale.getDefault())
            if (currentFilterString != filterString) {
                headers.put(index++, Header(filterString))
                currentFilterString = filterString
            }
            items.put(index++, user)
        }
        notifyDataSetChanged()
    }

    private fun filter() {
        filteredItems = mutableListOf()
        for (user in unfilteredItems) {
            var shouldAdd = true
            // An empty filter keeps every user; otherwise the upper-cased username must start with
            // the filter, which setFilterString has already upper-cased.
            if (currentFilter.isNotEmpty()) {
                shouldAdd = user.username.uppercase(Locale.getDefault()).startsWith(currentFilter)
            }
            if (shouldAdd) {
                filteredItems.add(user)
            }
        }
    }

    fun removeUserWithId(userId: Int) {
        // Removes by equality against a fresh User carrying only this identifier, so the match
        // depends on how User defines equality.
        val userToRemove = User()
        userToRemove.identifier = userId
        unfilteredItems.remove(userToRemove)

        sort()
        filter()
        buildItemsAndHeaders()
    }

    private fun setFriendByUserId(userId: Int) {
        for (user in unfilteredItems) {
            if (user.identifier == userId) {
                user.setFriendRequestStatus(Enums.FriendRequestStatus.Accepted)
                break
            }
        }
    }

    private fun sort() {
        // Case-insensitive, so amy and Anna fall under the same header.
        unfilteredItems.sortWith { first, second -> first.username.compareTo(second.username, true) }
    }

    /**
     * Only collects users; nothing is shown until onAllDataAdded rebuilds the list.
     */
    fun addData(results: List<User>) {
        unfilteredItems.addAll(results)
    }

    /**
     * Leaves the position maps and the shown rows as they are until the next rebuild.
     */
    fun clearData() {
        unfilteredItems.clear()
        filteredItems.clear()
    }

    override fun getItemCount(): Int {
        return items.size() + headers.size()
    }

    override fun getItemViewType(position: Int): Int {
        return if (headers.get(position) != null) VIEW_TYPE_HEADER else VIEW_TYPE_USER
    }

    override fun onAcceptClickedAtPosition(position: Int) {
        // Accept
        items.get(position)?.let { user ->
            setFriendByUserId(user.identifier)
            // Sets the status on the row's own object as well as on the matching entry in
            // unfilteredItems, then redraws only this row.
            user.setFriendRequestStatus(Enums.FriendRequestStatus.Accepted)
            notifyItemChanged(position)
            AnalyticsLibraryManager.trackFriendRequest(user.identifier, user.username)
        }
    }

    fun onAllDataAdded() {
        sort()
        filter()
        buildItemsAndHeaders()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_USER -> {
                (holder as? UserRowViewHolder)?.onBind(items.get(position))
            }
            VIEW_TYPE_HEADER -> {
                (holder as? HeaderViewHolder)?.onBind(headers.get(position).text)
            }
            else -> {
                (holder as? UserRowViewHolder)?.onBind(items.get(position))
            }
        }
    }

    /**
     * Any view type other than the user type gets a header holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_USER -> UserRowViewHolder(parent, this)
            VIEW_TYPE_HEADER -> HeaderViewHolder(parent)
            else -> HeaderViewHolder(parent)
        }
    }

    /**
     * Declining drops the user from the data and rebuilds every position, so later rows shift up.
     */
    override fun onDeclineClickedAtPosition(position: Int) {
        // Decline
        items.get(position)?.let { user ->
            user.identifier.passTo(::removeUserWithId)
        }
    }

    override fun onRowClickedAtPosition(position: Int) {
        pickAFriendFragmentWeakReference.get()?.let { pickAFriendFragment ->
            items.get(position)?.passTo(pickAFriendFragment::onUserClicked)
        }
    }

    /**
     * Refilters and rebuilds without sorting; a null filter becomes empty and shows everyone.
     */
    fun setFilterString(filterString: String?) {
        currentFilter = filterString?.uppercase(Locale.getDefault()) ?: ""
        filter()
        buildItemsAndHeaders()
    }

    /** A letter row of the list; text is the upper-cased first letter of the usernames under it. */
    class Header(val text: String)

    companion object {
        private const val VIEW_TYPE_USER = 1
        private const val VIEW_TYPE_HEADER = 0
    }
}
