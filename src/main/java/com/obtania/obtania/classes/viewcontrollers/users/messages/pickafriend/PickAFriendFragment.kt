/*
 * Shows the local user's friends together with incoming friend requests in a searchable
 * alphabetical list, and passes a picked user either to a chat or back to the home activity. Each
 * refresh, started on resume and on a Friend MQTT message, clears the adapter, starts two network
 * calls and marks them pending. The adapter is rebuilt only once apiCallComplete has cleared both
 * calls. Typing in the search field refilters by username prefix, and arguments may set the mode
 * and the action bar color.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages.pickafriend

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import com.obtania.networking.mqtt.Topic
import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.users.messages.PendingFriendsListApiCallback
import com.obtania.obtania.classes.viewcontrollers.users.messages.chat.ChatActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.MqttTopicBroadcastReceiver
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.LocalUserFriendListApiCallback
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.HeaderDecoration
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView

class PickAFriendFragment : BackStackHomeFragment() {

    /**
     * Accepted friends already stored in realm, keyed by identifier and handed to the friend-list
     * callback.
     */
    private val currentFriendsSparseArray = SparseArray<User>()

    override var recyclerView: LinearRecyclerView? = null
    internal var pickAFriendAdapter: PickAFriendAdapter? = null
    private var searchEditText: EditText? = null

    // 0 = open a chat with the picked user
    // 1 = delay the home activity's pop
    private var mode = 0

    override fun getLayoutForFragment(): Int = R.layout.fragment_find_friends

    override fun getScreenTitle(): String =  R.string.pick_a_friend_screen_title.asString()

    override val mqttReceiverPriority: Int
        get() = super.mqttReceiverPriority + 1

    override fun getSwipeRefreshColorSchemeResources(): IntArray? = null

    /**
     * The swipe-refresh spinner uses the same color as the action bar.
     */
    override fun getSwipeRefreshColorSchemeColors(): IntArray = intArrayOf(getActionBarColor())

    override fun getActionBarColor(): Int {
        val defaultColor = R.color.barColorProfile.asColor()
        // Without arguments, or without the key, the profile bar color is used.
        return if (arguments == null) defaultColor else arguments!!.getInt("KEY_ACTION_BAR_COLOR", defaultColor)
    }

    override fun highlightColor() = R.color.barColorExplore.asColor()

    override fun subscribeToTopics() {
        // Any Friend topic message shows the spinner and reloads both lists; onRefresh ignores it
        // while a load is still running.
        mqttBroadcastReceiver = MqttTopicBroadcastReceiver(mqttReceiverPriority)
            .addTopicHandler({ _, _, _ ->
                val activity = lifecycleActivity as? ObtaniaBaseRefreshActivity
                activity?.setRefreshing(true)
                onRefresh()
            }, Topic.Friend())
            .register()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mode = if (arguments == null) {
            0
        } else {
            arguments!!.getInt("KEY_MODE", 0)
        }

        // Read once per view creation; friends accepted later are not added to this array here.
        val friendsList = realm!!.where(User::class.java)
            .equalTo("friendRequestStatusOrdinal", Enums.FriendRequestStatus.Accepted.ordinal)
            .findAll()
        for (user in friendsList) {
            currentFriendsSparseArray.put(user.identifier, user)
        }

        searchEditText = view.findViewById(R.id.message_edittext)
        // Each keystroke refilters the list; the adapter is only created below, so text changes
        // before then are dropped while it is still null.
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                pickAFriendAdapter?.setFilterString(s?.toString() ?: "")
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        pickAFriendAdapter = PickAFriendAdapter(this)

        recyclerView = view.findViewById<View>(R.id.recyclerview) as? LinearRecyclerView
        recyclerView?.apply {
            adapter = pickAFriendAdapter
            addItemDecoration(HeaderDecoration(0))
        }
    }

    override fun onResume() {
        super.onResume()

        val activity = lifecycleActivity as? ObtaniaBaseRefreshActivity
        activity?.setRefreshing(true)
        onRefresh()
    }

    override fun onRefresh() {
        // While either call is outstanding a new refresh is ignored, so a resume and an MQTT
        // message close together do not load the data twice.
        if (pendingApiCallIds.size > 0) {
            return
        }

        // The same numbers are passed to the two callbacks below, and apiCallComplete removes them
        // by number; the adapter is rebuilt only after both are gone.
        pendingApiCallIds.add(0)
        pendingApiCallIds.add(1)
        val localUserId = AppPrefs.getInstance().retrieveLocalUserId()
        // Cleared first so the two results replace the previous load instead of adding to it.
        pickAFriendAdapter?.clearData()

        NetworkHelper.GetAUsersFriends(
            localUserId,
            object : LocalUserFriendListApiCallback(this@PickAFriendFragment, 0, currentFriendsSparseArray) {
                override fun fixAndCommitResults(countResponse: CountResponse<List<User>>) {
                    super.fixAndCommitResults(countResponse)

                    pickAFriendAdapter?.addData(countResponse.results)
                }
            }
        )

        NetworkHelper.GetPendingFriends(object : PendingFriendsListApiCallback(this@PickAFriendFragment, 1) {
            override fun fixAndCommitResults(countResponse: CountResponse<List<User>>?) {
                super.fixAndCommitResults(countResponse)
                if (countResponse != null) {
                    val users = countResponse.results
                    if (users != null) {
                        for (user in users) {
                            // Pending users are marked as requested by them before they reach the
                            // adapter, where accepting changes them to Accepted; a null response
                            // or null result list adds nothing.
                            user.setFriendRequestStatus(Enums.FriendRequestStatus.RequestedByThem)
                        }
                        pickAFriendAdapter?.addData(users)
                    }
                }
            }
        })
    }

    /**
     * Example: if call 1 finishes first, call 0 is still pending and nothing happens; when 0 then
     * finishes the set is empty, so the adapter sorts, filters and rebuilds once and the spinner
     * stops.
     */
    override fun apiCallComplete(callNumber: Int) {
        pendingApiCallIds.remove(callNumber)
        if (pendingApiCallIds.size == 0) {
            pickAFriendAdapter?.onAllDataAdded()
            val activity = lifecycleActivity as? ObtaniaBaseRefreshActivity
            activity?.setRefreshing(false)

        }
    }

    override fun scrollToTop() {
        recyclerView?.layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    /**
     * Called by the adapter on a row click; mode 0 needs an attached activity, mode 1 needs a
     * HomeActivity, and any other mode does nothing.
     */
    fun onUserClicked(user: User) {
        when (mode) {
            0 -> {
                val activity = lifecycleActivity
                if (activity != null) {
                    ChatActivity.StartMe(activity, user, mActionBarColor)
                }
            }
            1 -> {
                val activity = lifecycleActivity as? HomeActivity
                activity?.setDelayPop(true)
            }
        }
    }

    companion object {
        fun newInstance() = PickAFriendFragment()
    }
}
