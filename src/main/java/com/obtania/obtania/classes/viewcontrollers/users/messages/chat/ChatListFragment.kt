/*
 * Shows the chats stored in Realm through ChatRowAdapter. onViewCreated shows the stored chats,
 * then onRefresh requests chats through ChatListApiCallback and rereads storage once that callback
 * has handled the answer. subscribeToTopics registers a receiver for every chat message topic.
 * Each message either rereads storage with the top row popped or, for an unknown chat, starts a
 * refresh. The companion's StartMe decides where the list opens.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages.chat

import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import com.obtania.networking.mqtt.MqttTopicHandler
import com.obtania.networking.mqtt.Topic
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.realm.Chat
import com.obtania.obtania.models.realm.Message
import com.obtania.obtania.network.MqttTopicBroadcastReceiver
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.ChatListApiCallback
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import java.util.ArrayList

/**
 * The local user's chats, newest message first (GET chats, kept in Realm). A message that arrives
 * over MQTT on any chat reloads the list and pops its top row. A row opens the chat in ChatActivity.
 */
class ChatListFragment : BackStackHomeFragment() {

    /**
     * Assigned in onViewCreated; it overrides the base fragment's property, so the base reads this
     * list.
     */
    override lateinit var recyclerView: LinearRecyclerView
    private lateinit var chatRowAdapter: ChatRowAdapter

    override fun getLayoutForFragment(): Int = R.layout.fragment_chat_list

    override fun getScreenTitle(): String = R.string.messages.asString()

    /**
     * If the resolved colour is itself 0, the check never settles, and the arguments are read
     * again on every call, giving the same result.
     */
    override fun getActionBarColor(): Int {
        // 0 means not yet resolved; the launch argument is read once, else the profile bar colour.
        if (mActionBarColor == 0) {
            mActionBarColor = arguments?.getInt(KEY_ACTION_BAR_COLOR, R.color.barColorProfile.asColor())
                ?: R.color.barColorProfile.asColor()
        }
        return mActionBarColor
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerview)
        // The colour is resolved before the adapter is built, so rows get the launch colour or the
        // fallback.
        chatRowAdapter = ChatRowAdapter(getActionBarColor())
        recyclerView.adapter = chatRowAdapter

        // What is stored shows at once; the network answer then refreshes it.
        showStoredChats(false)
        onRefresh()
    }

    override fun onRefresh() {
        NetworkHelper.GetChats(object : ChatListApiCallback(this@ChatListFragment) {
            override fun onSuccessResult(response: ObtaniaResponse<ArrayList<Chat>>) {
                // super runs first so the base handling finishes before the stored chats are
                // reread; the other order would show the rows from before the answer.
                super.onSuccessResult(response)
                showStoredChats(false)
            }
        })
    }

    override fun subscribeToTopics() {
        // A null parse result drops the MQTT payload without any change to the list.
        mqttBroadcastReceiver = MqttTopicBroadcastReceiver(mqttReceiverPriority)
            .addTopicHandler(MqttTopicHandler { _, payload, _ ->
                val message = GsonUtils.fromJson(payload, Message::class.java) ?: return@MqttTopicHandler
                // A message of a chat that is not stored yet needs the chat itself from the server.
                val chatIsStored = realm?.where(Chat::class.java)?.equalTo("uuid", message.chatUUID)?.findFirst() != null
                if (chatIsStored) {
                    showStoredChats(true)
                } else {
                    onRefresh()
                }
            }, android.util.Pair(Topic.AllChatMessages_MQTT(), Topic.AllChatMessages_IntentFilter()))
            .register()
    }

    private fun showStoredChats(shouldPopTop: Boolean) {
        // A network answer or MQTT message can arrive before onViewCreated has created the
        // adapter. The guard skips it instead of throwing on the uninitialized property.
        if (!::chatRowAdapter.isInitialized) {
            return
        }
        // A null realm hands null to setData; the adapter sets the row order.
        chatRowAdapter.setData(realm?.where(Chat::class.java)?.findAll(), shouldPopTop)
    }

    override fun scrollToTop() {
        recyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    companion object {
        private const val KEY_ACTION_BAR_COLOR = "KEY_ACTION_BAR_COLOR"

        /**
         * Carries no arguments, so getActionBarColor falls back to the profile bar colour.
         */
        fun newInstance(): ChatListFragment {
            return ChatListFragment()
        }

        fun getLaunchBundle(@ColorInt actionBarColor: Int): Bundle {
            val bundle = Bundle()
            // The back stack id tells HomeActivity which screen to push for this bundle.
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.ChatList.ordinal)
            // Read back by getActionBarColor the first time the colour is needed.
            bundle.putInt(KEY_ACTION_BAR_COLOR, actionBarColor)
            return bundle
        }

        /**
         * Inside HomeActivity the list joins its fragment back stack; any other activity opens the
         * standalone chat list with the same bundle.
         */
        fun StartMe(fragmentActivity: FragmentActivity, launchBundle: Bundle) {
            when (fragmentActivity) {
                is HomeActivity -> fragmentActivity.pushFragmentToFragmentBackStack(launchBundle)
                else -> StandaloneChatListActivity.StartMe(fragmentActivity, launchBundle)
            }
        }
    }
}
