/*
 * Shows a friend list as stacked sections in one RecyclerView, for the local user or for another
 * user whose id is passed in the arguments. onViewCreated picks the user and builds the sections.
 * onRefresh starts the requests and records an id for each one it expects to finish, and
 * apiCallComplete removes those ids and redraws once none remain. For the local user the screen
 * fetches both friends and pending requests and also reloads on Friend MQTT messages; for another
 * user it fetches only that user's friends.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends.friendslist

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import com.obtania.networking.mqtt.Topic
import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.users.messages.PendingFriendsListApiCallback
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.MqttTopicBroadcastReceiver
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.LocalUserFriendListApiCallback
import com.obtania.obtania.network.callbacks.TemporaryUserListApiCallback
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.MultipleAdapterAdapter
import java.util.Calendar

class FriendListFragment: BackStackHomeFragment() {
    private var multipleAdapterAdapter: MultipleAdapterAdapter? = null
    var pendingFriendsAdapter: FriendListAdapter? = null
        private set
    var newFriendsAdapter: FriendListAdapter? = null
        private set
    var currentFriendsAdapter: FriendListAdapter? = null
        private set

    private var userId: Int = 0
    private var isLocalUser: Boolean = false
    override var recyclerView: LinearRecyclerView? = null

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_friend_list
    }

    /**
     * Ranks this receiver one step above the base priority.
     */
    override val mqttReceiverPriority: Int
        get() = super.mqttReceiverPriority + 1

    override fun getSwipeRefreshColorSchemeResources(): IntArray {
        return intArrayOf(R.color.barColorProfile)
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray? {
        return null
    }

    override fun getActionBarColor(): Int {
        // Zero marks "not yet resolved", so the colour is worked out once and then cached in
        // mActionBarColor. A KEY_ACTION_BAR_COLOR argument replaces the default profile bar
        // colour.
        if (mActionBarColor == 0){
            mActionBarColor = R.color.barColorProfile.asColor()
            arguments?.let { args ->
                val customBarColor = args.getInt("KEY_ACTION_BAR_COLOR", mActionBarColor)
                mActionBarColor = customBarColor
            }
        }
        return mActionBarColor
    }

    override fun getScreenTitle(): String {
        return R.string.friend_list_screen_title.asString()
    }

    override fun highlightColor(): Int {
        return R.color.barColorExplore.asColor()
    }

    /**
     * Builds the friend list sections and attaches them to the RecyclerView.
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state, this is the state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Get UserId from arguments
        val defaultUserId = AppPrefs.getInstance().retrieveLocalUserId()

        // With no arguments, or no KEY_USER_ID entry, the stored local user id is used, which
        // makes isLocalUser true.
        userId = arguments?.let { args ->
            args.getInt("KEY_USER_ID", defaultUserId)
        } ?: defaultUserId
        isLocalUser = userId == defaultUserId

        val multipleAdapter = MultipleAdapterAdapter()
        // Section order for the local user is: button row, pending, new, current. For any other
        // user only the current section exists, and it shows its empty view because nothing else
        // can fill the screen.
        if (isLocalUser) {
            multipleAdapter.addAdapter(ButtonQuiddapter(this))
            // Only the pending section gets this fragment as its second argument; the other
            // sections get null.
            pendingFriendsAdapter = FriendListAdapter(R.string.pending_friends_section_title.asString(), this, showEmptyViewHolder = false, actionBarColor = mActionBarColor)
            multipleAdapter.addAdapter(pendingFriendsAdapter!!)
            newFriendsAdapter = FriendListAdapter(R.string.new_friends_section_title.asString(), null, showEmptyViewHolder = false, mActionBarColor)
            multipleAdapter.addAdapter(newFriendsAdapter!!)
        }
        currentFriendsAdapter = FriendListAdapter(R.string.current_friends_section_title.asString(), null, showEmptyViewHolder = !isLocalUser, mActionBarColor)
        multipleAdapter.addAdapter(currentFriendsAdapter!!)
        multipleAdapterAdapter = multipleAdapter

        //Initialize RecyclerView
        recyclerView = view.findViewById<View>(R.id.recyclerview) as? LinearRecyclerView
        recyclerView?.apply {
            setAdapter(multipleAdapterAdapter)
        }
    }

    /**
     * Override to scroll the rv holding this to the top
     */
    override fun scrollToTop() {
        // Scrolls only when a layout manager is attached; otherwise the call does nothing.
        recyclerView?.layoutManager?.let { lm ->
            lm.startSmoothScroll(linearSmoothScroller)
        }
    }

    /**
     * Requests the friend lists; skipped while a previous request is still pending.
     */
    override fun onRefresh() {
        //If there's a pending API call ID it's because this method was already called and the response is forthcoming
        if (pendingApiCallIds.size > 0)
            // An id is still waiting, so a refresh is already running. Returning here keeps the
            // sections from receiving a second set of data mid-cycle.
            return

        // Ids 0 and 1 match the ids handed to the callbacks below. The UI is redrawn only when
        // apiCallComplete has emptied this collection: for the local user that takes both ids, for
        // another user only id 0.
        pendingApiCallIds.add(0)
        //Only bother calling for more friend lists if it's the local user requesting this
        if (isLocalUser) {
            pendingApiCallIds.add(1)
            NetworkHelper.GetAUsersFriends(userId, object : LocalUserFriendListApiCallback(this@FriendListFragment, 0) {
                // The full list fills the current section. A filtered subset of the same results
                // fills the new section.
                override fun fixAndCommitResults(response: CountResponse<List<User>>) {
                    super.fixAndCommitResults(response)
                    //Local user friend list
                    currentFriendsAdapter?.setData(response.results)
                    //Friends made within the last day
                    val currentTime = Calendar.getInstance().timeInMillis
                    // Keeps users whose computed difference is at most DateUtils.DAY_IN_MILLIS.
                    val recentFriendlist = response.results.filter { user ->
                        val diff = currentTime - user.becameFriendsTimestamp / 1000
                        diff <= DateUtils.DAY_IN_MILLIS
                    }
                    newFriendsAdapter?.setData(recentFriendlist)
                }
            })

            //pending friend list
            NetworkHelper.GetPendingFriends(object : PendingFriendsListApiCallback(this@FriendListFragment, 1) {
                override fun fixAndCommitResults(response: CountResponse<List<User>>?) {
                    super.fixAndCommitResults(response)
                    pendingFriendsAdapter?.setData(response!!.results)
                }
            })

        } else {
            //If it's another user's list, get only their list and save temporarily
            NetworkHelper.GetAUsersFriends(userId, object : TemporaryUserListApiCallback(this@FriendListFragment, 0) {
                override fun fixAndCommitResults(response: CountResponse<List<User>>) {
                    super.fixAndCommitResults(response)
                    currentFriendsAdapter?.setData(response.results)
                }
            })
        }
    }

    /**
     * Redraws every section in one pass only after the last pending id is removed, then clears the
     * activity's refresh indicator.
     */
    override fun apiCallComplete(apiCallId: Int) {
        //Remove the pending apiCallId position
        pendingApiCallIds.remove(apiCallId)

        //Check if it's time to update the UI
        if (pendingApiCallIds.size == 0) {
            multipleAdapterAdapter?.notifyDataSetChangedTheRightWay()
            (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.isRefreshing = false
        }
    }

    /**
     * Refresh whenever the fragment resumes
     */
    override fun onResume() {
        super.onResume()
        (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.isRefreshing = true
        // Turns the indicator on before refreshing. If a refresh is already pending, onRefresh
        // returns at once, and the indicator stays on until apiCallComplete clears it.
        onRefresh()
    }

    override fun subscribeToTopics() {
        // Other users' lists get no live updates, so no receiver is created for them.
        if (!isLocalUser)
            return
        mqttBroadcastReceiver = MqttTopicBroadcastReceiver(mqttReceiverPriority)
                .addTopicHandler({ _, _, _ ->
                    (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.isRefreshing = true
                    // Each Friend topic message triggers a full reload with the indicator shown. A
                    // message arriving during a refresh is dropped by the pending-id guard.
                    onRefresh()
                }, Topic.Friend())
                .register()
    }

    companion object {
        fun newInstance(): FriendListFragment {
            return FriendListFragment()
        }
    }
}
