/*
 * Lists users under a titled header row and sends row actions to the server. Position 0 is the
 * header and position n shows items[n-1], so every click handler subtracts one. With no users, a
 * single empty row replaces the header, or nothing shows if showEmptyViewHolder is false.
 * UserRowViewHolder gets this adapter as its FriendAdapterRowInterface and calls back on accept,
 * decline or row taps. When accept or decline succeeds, the host activity is refreshed through a
 * weak reference to the fragment.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends.friendslist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.users.messages.pickafriend.FriendAdapterRowInterface
import com.obtania.obtania.classes.viewcontrollers.users.messages.pickafriend.UserRowViewHolder
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.Quiddapter
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder
import com.obtania.obtania.ui.extensions.MqttHelper
import java.lang.ref.WeakReference

class FriendListAdapter(private val headerRowTitle: String, fragment: FriendListFragment?, private val showEmptyViewHolder: Boolean, private val actionBarColor: Int) : Quiddapter<User>(), FriendAdapterRowInterface {

    /**
     * Held weakly, so callbacks still pending do not keep the fragment alive. It may read as null.
     */
    internal val friendListFragmentWeakReference: WeakReference<FriendListFragment> = WeakReference(fragment)

    override fun getItemCount(): Int {
        // For example, 3 users give 4 rows. With 0 users there is 1 empty row, or 0 rows when
        // showEmptyViewHolder is false.
        return if (items.size == 0 && !showEmptyViewHolder) 0 else items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // This check comes first, so with no items every position is the empty view.
        return if (items.size == 0) {
            EMPTY_VIEW
        } else if (position == 0) {
            HEADER_VIEW
        } else {
            ROW_VIEW
        }
    }

    /**
     * indexPosition is the row's position in this adapter, so the header row is subtracted, as in onBindViewHolder.
     * A row gone by the time a late answer comes (NO_POSITION) holds no user: nothing is done.
     */
    override fun onAcceptClickedAtPosition(indexPosition: Int) {
        val user = items.getOrNull(indexPosition - 1) ?: return
        // Sends the MQTT accept notice before the server request, without waiting for its result.
        MqttHelper.publishRequestAcceptMqtt(false, user.identifier)
        // The fragment is read when the callback is built. If the fragment is already gone, the
        // callback gets null.
        NetworkHelper.RequestOrAcceptFriend(user.identifier, object : RemoteUserProfileResultsApiCallback(friendListFragmentWeakReference.get()) {
            override fun onSuccessResult(result: ObtaniaResponse<RemoteUserProfileResults>) {
                super.onSuccessResult(result)
                // Tracked only after the server confirms, not at the moment the button is tapped.
                AnalyticsLibraryManager.trackFriendRequest(user.identifier, user.username)
                (friendListFragmentWeakReference.get()?.lifecycleActivity as ObtaniaBaseRefreshActivity?)?.refreshScreen()
            }
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The header's title is given when the holder is created, so there is nothing to bind
            // here.
            HEADER_VIEW -> {
            }
            // Safe casts leave a holder of an unexpected type unbound instead of throwing.
            ROW_VIEW -> (holder as? UserRowViewHolder)?.onBind(items[position - 1])
            EMPTY_VIEW -> (holder as? ObtaniaEmptyViewViewHolder)?.onBind(R.string.This_user_doesnt_have_any_friends, 0, 0, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER_VIEW -> HeaderViewHolder(parent, headerRowTitle)
            ROW_VIEW -> UserRowViewHolder(parent, this)
            EMPTY_VIEW -> ObtaniaEmptyViewViewHolder.newInstance(parent)
            else -> HeaderViewHolder(parent, headerRowTitle)
        }
    }

    override fun onDeclineClickedAtPosition(indexPosition: Int) {
        val user = items.getOrNull(indexPosition - 1) ?: return
        // Unlike accept, declining sends no MQTT notice and tracks no analytics.
        NetworkHelper.RejectFriendRequest(user.identifier, object : RemoteUserProfileResultsApiCallback(friendListFragmentWeakReference.get()) {
            override fun onSuccessResult(result: ObtaniaResponse<RemoteUserProfileResults>) {
                super.onSuccessResult(result)
                (friendListFragmentWeakReference.get()?.lifecycleActivity as ObtaniaBaseRefreshActivity?)?.refreshScreen()
            }
        })
    }

    override fun onRowClickedAtPosition(indexPosition: Int) {
        // Opens the profile from the most recently resumed activity, not the fragment's own. It
        // does nothing if there is no such activity or the row has no user.
        val activity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return
        val user = items.getOrNull(indexPosition - 1) ?: return
        RemoteUserProfileFragment.StartMe(activity, RemoteUserProfileFragment.getLaunchBundle(user.identifier, actionBarColor))
    }

    companion object {
        /**
         * View type codes shared by getItemViewType, onBindViewHolder and onCreateViewHolder.
         */
        private const val HEADER_VIEW = 0
        private const val ROW_VIEW = 1
        private const val EMPTY_VIEW = 2
    }
}
