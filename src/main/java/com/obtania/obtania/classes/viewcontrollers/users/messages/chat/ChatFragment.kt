/*
 * Shows one private chat as a live message list with a text field and a sticker keyboard, and
 * keeps it in sync through NetworkHelper calls and MQTT topics. onViewCreated reads the chat uuid
 * from the arguments, loads the chat from Realm or fetches the chat list first, and then setupUi
 * binds the message list and the input listeners. Sending locks the input, posts through
 * SendChatMessage and, on success, republishes the stored message over MQTT and unlocks the input.
 * Incoming messages and typing signals arrive through subscribeToTopics. Typing signals slide the
 * name label in and out through the two indicator animations, which share one animator field so
 * each start ends the one still running.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages.chat

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.obtania.networking.mqtt.MqttTopicHandler
import com.obtania.networking.mqtt.Topic
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.users.messages.MessageRowAdapter
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.databinding.FragmentMessageBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.data.Attachment
import com.obtania.obtania.models.data.ImageStickerAttachment
import com.obtania.obtania.models.data.StickerIds
import com.obtania.obtania.models.ext.getLocalUser
import com.obtania.obtania.models.realm.Chat
import com.obtania.obtania.models.realm.Message
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.MqttManager
import com.obtania.obtania.network.MqttTopicBroadcastReceiver
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.network.callbacks.ChatListApiCallback
import com.obtania.obtania.network.callbacks.MessageListApiCallback
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaKeyboardComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaKeyboardStickerListAdapter
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardViewModel
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.HeaderDecoration
import com.obtania.obtania.quiddcore.sources.utils.BlackListWordsManager
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils
import io.realm.Sort
import org.json.JSONException
import org.json.JSONObject

/**
 * Use the [com.obtania.obtania.classes.viewcontrollers.users.messages.chat.ChatFragment.Companion.newInstance] factory method to
 * create an instance of this fragment.
 */
class ChatFragment : BackStackHomeFragment() {
    override fun getLayoutForFragment(): Int = R.layout.fragment_message

    // Data-binding
    lateinit var binding: FragmentMessageBinding

    // Keyboard Component
    private lateinit var obtaniaKeyboardComponent: ObtaniaKeyboardComponent
    /**
     * Scoped to this fragment by the viewModels delegate and handed to the keyboard component in
     * initKeyboard.
     */
    private val keyboardViewModel by viewModels<ObtaniaKeyboardViewModel>()
    // Realm
    private var chat: Chat? = null

    /**
     * Reads the colour from the launch arguments once and caches it in mActionBarColor. Because 0
     * marks the cache as empty, a stored colour of 0 is read from the arguments again on each
     * call. Missing arguments fall back to barColorProfile.
     */
    override fun getActionBarColor(): Int {
        if (mActionBarColor == 0) {
            mActionBarColor = arguments?.getInt(KEY_ACTIONBAR_COLOR, ResourceManager.getResourceColor(R.color.barColorProfile))
                ?: ResourceManager.getResourceColor(R.color.barColorProfile)
        }
        return mActionBarColor
    }
    override fun scrollToTop() {}
    override fun getScreenTitle(): String = ""
    override fun highlightColor(): Int = ResourceManager.getResourceColor(R.color.barColorExplore)
    override val pullToRefreshEnabled: Boolean
        get() = false
    override fun getSwipeRefreshColorSchemeResources(): IntArray? = intArrayOf(R.color.barColorProfile)
    override fun getSwipeRefreshColorSchemeColors(): IntArray? = null

    /**
     * Identifier of the other participant, set in setupUi: 0 until setupUi runs, and -1 when there
     * is no other user. Outgoing typing and message topics are addressed with it.
     */
    var remoteUserId = 0
    /**
     * Filled from KEY_CHAT_UUID in onViewCreated. The message queries, the message API calls and
     * the per-chat topics are all keyed by it.
     */
    var chatUuid = ""
    lateinit var messageRowAdapter: MessageRowAdapter
    lateinit var stickerAdapter: ObtaniaKeyboardStickerListAdapter
    /**
     * Schedules the automatic hide of the typing indicator.
     */
    private val handler = Handler()
    /**
     * Animator currently moving the typing label, kept so that the next show or hide can end it
     * before starting its own.
     */
    private var activityIndicatorAnimator: ValueAnimator? = null

    /**
     * One above the inherited value, and passed to the receiver built in subscribeToTopics.
     */
    override val mqttReceiverPriority: Int
        get() = super.mqttReceiverPriority + 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentMessageBinding.bind(view)
        // Runs first because it creates the keyboard component and stickerAdapter, which the
        // listeners in setupUi use.
        initKeyboard()

        messageRowAdapter = MessageRowAdapter()
        binding.recyclerview.adapter = messageRowAdapter
        binding.recyclerview.addItemDecoration(HeaderDecoration(0))

        val linearLayoutManager = LinearLayoutManager(lifecycleActivity)
        // stackFromEnd pins the rows to the bottom, so a short conversation sits next to the input
        // bar.
        linearLayoutManager.stackFromEnd = true
        binding.recyclerview.layoutManager = linearLayoutManager

        val realm = realm!!

        arguments?.let {
            chatUuid = it.getString(KEY_CHAT_UUID, "")
        }

        val chat = realm.where(Chat::class.java).equalTo("uuid", chatUuid).findFirst()
        // A missing or incomplete chat is refreshed through the chat list call first. setupUi then
        // runs from the callback after the results are committed, so the Realm lookups inside it
        // see the fetched chat.
        if (chat == null || !chat.isComplete) {
            NetworkHelper.GetChats(object : ChatListApiCallback(this@ChatFragment) {
                override fun fixAndCommitResults(obtaniaResponse: ObtaniaResponse<ArrayList<Chat>>) {
                    super.fixAndCommitResults(obtaniaResponse)
                    setupUi(view)
                }
            })
        } else {
            setupUi(view)
            // Start with the typing indicator hidden.
            with(binding.userNameTextView) {
                // Moves the label down by its own height and makes it transparent, the same end
                // state that hideActivityIndicator reaches, and drops the list's bottom padding to
                // match.
                translationY = measuredHeight.toFloat()
                alpha = 0f
                binding.recyclerview.setPadding(0, 0, 0, 0)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupUi(view: View) {
        val realm = realm!!

        // Realm results for this chat in ascending timestamp order, so the newest message is the
        // last row.
        messageRowAdapter.setData(realm.where(Message::class.java)
                .equalTo("chatUUID", chatUuid)
                .sort("timestamp", Sort.ASCENDING)
                .findAll())

        chat = realm.where(Chat::class.java).equalTo("uuid", chatUuid).findFirst()
        val otherUser = chat?.otherUser
        // -1 when the chat or its other user is missing.
        remoteUserId = otherUser?.identifier ?: -1

        val userNameTextView = binding.userNameTextView
        userNameTextView.paintFlags = Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG or Paint.DEV_KERN_TEXT_FLAG
        userNameTextView.text = getString(R.string.username_is_typing_dotdotdot, otherUser?.username)
        // Touching the text field closes the sticker keyboard. Returning false leaves the touch to
        // the field, so it still takes focus.
        binding.messageEdittext.setOnTouchListener({ _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                obtaniaKeyboardComponent.hideKeyboard()
            }
            false
        })

        binding.messageEdittext.addTextChangedListener(object : TextWatcher {
            // Fires on every edit and publishes a typing signal each time. An empty field sends
            // the hide flag, so the other side can drop its indicator at once instead of waiting
            // for the timeout.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The button shows when there is text or at least one sticker, the same rule as in
                // updateSendButtonVisibility.
                binding.confirmImageview.visibility = if (TextUtils.isEmpty(s) && listOfStickers.isEmpty()) View.GONE else View.VISIBLE

                // Post to the status topic
                MqttManager.getMQTTManagerInstance().publish(Topic.UserTypingInChat(remoteUserId, chatUuid), getUserTypingInChatPayload(TextUtils.isEmpty(s)))
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })

        binding.qboardButton.setOnClickListener {
            obtaniaKeyboardComponent.toggleVisibility()
        }

        // Hidden until text or a sticker is entered.
        binding.confirmImageview.visibility = View.GONE
        binding.confirmImageview.setOnClickListener(View.OnClickListener
        {
            val text = binding.messageEdittext.text
            if (!TextUtils.isEmpty(text) || listOfStickers.isNotEmpty()) {
                val baseActivity = lifecycleActivity as ObtaniaBaseActivity?
                if (!ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.PrivateChat)) {
                    // Users barred from private chat get the restricted dialog, and nothing is
                    // sent.
                    baseActivity?.hideSoftKeyboard()
                    ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.PrivateChat, baseActivity)
                    return@OnClickListener
                }

                // Without a stored local user the click does nothing, and the input stays enabled
                // because disableSend has not run yet.
                val localUser = AppPrefs.getInstance().getLocalUser() ?: return@OnClickListener

                // Queued stickers are sent as one attachment that holds an identifier and
                // obtaniaId pair for each sticker. With no stickers the message is text only.
                val attachment: ImageStickerAttachment? = if (listOfStickers.isEmpty()) {
                    null
                } else {
                    ImageStickerAttachment(stickers = listOfStickers.map {
                        StickerIds(it.identifier, it.obtaniaId)
                    })
                }

                val message = buildMessage(user = localUser, text = text.toString(), attachment = attachment)
                // The input is locked before the request. Each overridden callback in
                // sendChatMessageWithAttachment calls enableSend, so further taps are ignored
                // while the request is pending.
                disableSend()
                sendChatMessageWithAttachment(attachment = attachment, message = message)
            }
        })
    }

    private fun initKeyboard() {
        // A tapped sticker is appended while the list holds 8 or fewer, so up to 9 stickers can be
        // queued. Past that point a toast is shown and nothing is added.
        obtaniaKeyboardComponent = ObtaniaKeyboardComponent(keyboardViewModel, viewLifecycleOwner, onItemTapped = {
            Log.d("CommentFragment", "Obtania keyboard tapped $it")
            if (listOfStickers.size <= 8) {
                listOfStickers.add(it)
                stickerAdapter.submitList(listOfStickers)
                // The adapter gets the same list instance each time, so the insert is also
                // announced by position and the strip scrolls to the new last item.
                stickerAdapter.notifyItemInserted(listOfStickers.size - 1)
                binding.stickerRecyclerview.smoothScrollToPosition(listOfStickers.size - 1)
                updateSendButtonVisibility()
            } else {
                val message = ObtaniaApplication.getStaticContext().getString(R.string.qboard_exceed_stickers_limit_message)
                ObtaniaToast.show(message)
            }
        })

        // Tapping a queued sticker removes its first occurrence and refreshes the send button. A
        // sticker that is not in the list is ignored.
        stickerAdapter = ObtaniaKeyboardStickerListAdapter(onClick = {
            val index = listOfStickers.indexOf(it)
            if (index != -1) {
                listOfStickers.removeAt(index)
                stickerAdapter.notifyItemRemoved(index)
                updateSendButtonVisibility()
            }
        })

        obtaniaKeyboardComponent.createView(binding.obtaniaKeyboard.root)
        binding.stickerRecyclerview.adapter = stickerAdapter

        val bgColorFilter = PorterDuffColorFilter(ResourceManager.getResourceColor(R.color.purple), PorterDuff.Mode.SRC_ATOP)
        val openBgColorFilter = PorterDuffColorFilter(ResourceManager.getResourceColor(R.color.lightBackgroundColor), PorterDuff.Mode.SRC_ATOP)
        // Purple with alpha 76 of 255, about 30% opaque, used as the button background in both
        // states.
        val bgColor = ColorUtils.setAlphaComponent(ResourceManager.getResourceColor(R.color.purple), 76)

        binding.qboardButton.colorFilter = bgColorFilter
        ObtaniaViewUtils.modifyBackground(binding.qboardButton, ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(bgColor))

        // Opening the sticker keyboard closes the soft keyboard, while touching the text field
        // closes the sticker keyboard. Together the two listeners keep one keyboard closing the
        // other.
        obtaniaKeyboardComponent.addVisibilityChangedListener { visible ->
            binding.qboardButton.also { qboardButton ->
                if (visible) {
                    qboardButton.colorFilter = openBgColorFilter
                    ObtaniaViewUtils.modifyBackground(qboardButton, ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(bgColor))
                    handleSoftKeyboard()
                } else {
                    qboardButton.colorFilter = bgColorFilter
                    ObtaniaViewUtils.modifyBackground(qboardButton, ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(bgColor))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads messages and marks the chat viewed each time the fragment resumes.
        onRefresh()
    }

    override fun onKeyboardShow() {
        super.onKeyboardShow()
    }

    override fun onKeyboardHide() {
        super.onKeyboardHide()
    }

    private fun handleSoftKeyboard() {
        // Hide soft keyboard
        val baseActivity = lifecycleActivity as? ObtaniaBaseActivity
        if (baseActivity != null) {
            // hideSoftKeyboard is called only when isKeyBoardShowing reports the keyboard open for
            // addCommentBar.
            if (ObtaniaViewUtils.isKeyBoardShowing(baseActivity, binding.addCommentBar)) {
                baseActivity.hideSoftKeyboard()
            }
        }
    }

    override fun subscribeToTopics() {
        val broadcastReceiver = MqttTopicBroadcastReceiver(mqttReceiverPriority)
        // The first handler takes full messages on this chat's topic. It upserts the parsed
        // message into the default Realm, reloads the sorted list, scrolls to the last row and
        // plays the receive sound. A payload that parses to null still reloads the list and plays
        // the sound.
        mqttBroadcastReceiver = broadcastReceiver.addTopicHandler(MqttTopicHandler { topicName, payload, data ->
            val message = GsonUtils.fromJson(payload, Message::class.java)

            val realm = RealmManager.defaultRealm

            if (message != null) {
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(message)
                realm.commitTransaction()
            }

            messageRowAdapter.setData(realm.where(Message::class.java)
                    .equalTo("chatUUID", chatUuid)
                    .sort("timestamp", Sort.ASCENDING)
                    .findAll())

            if (binding.recyclerview.layoutManager != null) {
                binding.recyclerview.layoutManager!!.scrollToPosition(messageRowAdapter.itemCount - 1)
            }
            // Closes the instance obtained at the start of this handler.
            realm.close()
            SoundUtils.play("chat_receive.mp3")
        }, Topic.ChatMessage(chatUuid)).addTopicHandler(MqttTopicHandler { topicName, payload, data ->
            try {
                // The second handler drives the typing indicator. Any pending hide is cancelled
                // first. A payload with a hide key then hides the label at once, and any other
                // payload shows it and schedules a hide in 4000 ms. The label therefore stays up
                // while signals keep coming and drops 4 s after the last one. Payloads that fail
                // to parse are logged and ignored.
                val jsonObject = JSONObject(payload)
                handler.removeCallbacks(hideActivityIndicatorRunnable)
                if (jsonObject.has("hide")) {
                    hideActivityIndicator()
                } else {
                    showActivityIndicator()
                    handler.postDelayed(hideActivityIndicatorRunnable, 4000)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Topic.UserTypingInChat(chatUuid)).register()
    }

    /**
     * Builds {"hide":"1","un":name} when shouldHide is true and {"un":name} otherwise. The typing
     * handler in subscribeToTopics only tests for the hide key.
     */
    private fun getUserTypingInChatPayload(shouldHide: Boolean): String {
        return "{${if (shouldHide) "\"hide\":\"1\"," else ""}\"un\":\"${AppPrefs.getInstance().retrieveLocalUsername()}\"}"
    }

    /**
     * One shared instance, so that removeCallbacks in the typing handler can cancel the hide it
     * posted earlier.
     */
    private val hideActivityIndicatorRunnable = Runnable { hideActivityIndicator() }

    private fun showActivityIndicator() {
        // Ending a running animator jumps it to its final values before the new one starts from
        // the label's current alpha.
        activityIndicatorAnimator?.end()
        activityIndicatorAnimator = null
        // Progress runs up to 100 from the label's current alpha, so a half-shown label resumes at
        // 50 instead of restarting. With a 60 px label at progress 50, alpha is 0.5, the label
        // sits 30 px below its rest position and the list gets 30 px of bottom padding.
        val indicatorAnimator = ValueAnimator.ofFloat(100f * binding.userNameTextView.alpha, 100f)
        indicatorAnimator.interpolator = AccelerateDecelerateInterpolator()
        indicatorAnimator.duration = 500
        indicatorAnimator.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float / 100f
            val translationY = alpha * binding.userNameTextView.measuredHeight
            with(binding.userNameTextView) {
                setTranslationY(binding.userNameTextView.measuredHeight - translationY)
                setAlpha(alpha)
            }
            with(binding.recyclerview) {
                setPadding(0, 0, 0, translationY.toInt())
            }
        }
        indicatorAnimator.start()
        activityIndicatorAnimator = indicatorAnimator
    }

    private fun hideActivityIndicator() {
        activityIndicatorAnimator?.end()
        activityIndicatorAnimator = null
        // Progress runs from 100 times one minus the current alpha up to 100. A fully shown label
        // starts at 0, and one at alpha 0.4 starts at 60. At progress p out of 100, the label
        // moves down by p percent of its height and fades to 1 − p/100. Meanwhile the list's
        // bottom padding shrinks from the full height to 0.
        val indicatorAnimator = ValueAnimator.ofFloat(100f * (1 - binding.userNameTextView.alpha), 100f)
        indicatorAnimator.interpolator = AccelerateDecelerateInterpolator()
        indicatorAnimator.duration = 500
        indicatorAnimator.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float / 100f
            val translationY = alpha * binding.userNameTextView.measuredHeight
            with(binding.userNameTextView) {
                setTranslationY(translationY)
                setAlpha(1 - alpha)
            }
            with(binding.recyclerview) {
                setPadding(0, 0, 0, (binding.userNameTextView.measuredHeight - translationY).toInt())
            }
        }
        indicatorAnimator.start()
        activityIndicatorAnimator = indicatorAnimator
    }

    override fun onRefresh() {
        // Skips both requests when the fragment is not attached.
        if (!isAdded) {
            return
        }
        // Fetches messages with the arguments 0 and 100. After the base callback commits them, the
        // list is queried again from the fragment's realm if that is still set.
        NetworkHelper.GetChatMessages(chatUuid, 0, 100, object : MessageListApiCallback(this@ChatFragment) {
            override fun fixAndCommitResults(obtaniaResponse: ObtaniaResponse<ArrayList<Message>>) {
                super.fixAndCommitResults(obtaniaResponse)

                realm?.let {
                    messageRowAdapter.setData(it.where(Message::class.java).equalTo("chatUUID", chatUuid).sort("timestamp", Sort.ASCENDING).findAll())
                }
            }
        })
        // Captures the chat as loaded now. A chat not yet found in Realm is left unchanged when
        // the viewed call succeeds.
        val chat = chat
        NetworkHelper.SetChatViewed(chatUuid, object : BaseApiCallback<ObtaniaResponse<JsonObject>>() {
            override fun onSuccessResult(obtaniaResponse: ObtaniaResponse<JsonObject>) {
                if (chat != null) {
                    val realm = realm!!
                    realm.beginTransaction()
                    // Clears the unread counter locally once the server accepts the viewed call.
                    chat.countUnreadMessages = 0
                    realm.copyToRealmOrUpdate(chat)
                    realm.commitTransaction()
                }
            }
        })
    }

    private fun buildMessage(user: User, text: String, attachment: Attachment?): Message {
        // No attachment gives an empty JSON string and TextOnly; any attachment gives
        // ImageSticker. The text passes through the blacklist replacement before it is stored in
        // the message.
        val attachmentJson = attachment?.toJson() ?: ""
        val messageType = if (attachment == null) Enums.MessageType.TextOnly else Enums.MessageType.ImageSticker
        return Message(chatUuid, BlackListWordsManager.replaceBlackListedWords(text), user.identifier, user.username, attachmentJson, messageType)
    }

    private fun sendChatMessageWithAttachment(attachment: Attachment?, message: Message) {
        // Captured before the request, so the callback writes through the realm that was set at
        // send time.
        val realm = this.realm!!
        NetworkHelper.SendChatMessage(chatUuid, message.text, message.getMessageType(), attachment, object : BaseApiCallback<ObtaniaResponse<Message>>() {
            override fun onSuccessResult(obtaniaResponse: ObtaniaResponse<Message>) {

                // Publish message to remote user.
                message.uuid = obtaniaResponse.results?.uuid
                // The message gets the server uuid before it is published, once to the other
                // user's chat topic and once to the topic for all chat messages.
                MqttManager.getMQTTManagerInstance().publish(Topic.ChatMessage(remoteUserId, chatUuid), message.toMqtt())
                MqttManager.getMQTTManagerInstance().publish(Topic.AllChatMessages_MQTT(), message.toMqtt())
                obtaniaResponse.results?.let {
                    realm.beginTransaction()
                    // The stored copy is the server's result, not the locally built message.
                    realm.copyToRealmOrUpdate(it)
                    realm.commitTransaction()
                }

                // Clearing the text also runs the watcher, which publishes a typing signal with
                // the hide flag.
                binding.messageEdittext.setText("")
                listOfStickers.clear()
                stickerAdapter.notifyDataSetChanged()

                messageRowAdapter.setData(realm.where(Message::class.java)
                        .equalTo("chatUUID", chatUuid)
                        .sort("timestamp", Sort.ASCENDING)
                        .findAll())

                binding.recyclerview.layoutManager?.run {
                    scrollToPosition(messageRowAdapter.itemCount - 1)
                }
                // enableSend returns early if the fragment was removed while the request was
                // pending.
                enableSend()
                SoundUtils.play("chat_send.mp3")
            }

            override fun onFailResult() {
                enableSend()
                super.onFailResult()
            }

            override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                enableSend()
                val error = obtaniaResponse.error
                // That one error code shows the restricted-recipient dialog with the server's
                // message. Other errors go to the base handling.
                if (error != null && error.code == -2802) {
                    ObtaniaCoppaManager.ShowOtherUserRestrictedDialog(lifecycleActivity as ObtaniaBaseActivity?, error.message)
                } else {
                    super.onErrorResult(obtaniaResponse)
                }
            }
        })
    }

    /**
     * Stickers queued for the next message, in tap order. The keyboard tap handler fills it;
     * sticker taps and a successful send empty it.
     */
    val listOfStickers: MutableList<ObtaniaPrint> = mutableListOf()

    fun disableSend() {
        // Network callbacks can arrive after the fragment is gone, and then the views are left
        // untouched.
        if (!isAdded || isDetached) {
            return
        }
        binding.confirmImageview.isEnabled = false
        binding.messageEdittext.isEnabled = false
    }

    fun enableSend() {
        if (!isAdded || isDetached) {
            return
        }
        binding.confirmImageview.isEnabled = true
        binding.messageEdittext.isEnabled = true
    }

    private fun updateSendButtonVisibility() {
        // Reads both inputs, so it is called after each sticker add or remove. Text edits use the
        // watcher's equivalent check.
        binding.confirmImageview.visibility = if (listOfStickers.isEmpty() && binding.messageEdittext.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        private const val KEY_FRAGMENT_BACK_STACK_ID = "KEY_FRAGMENT_BACK_STACK_ID"
        private const val KEY_CHAT_UUID = "KEY_CHAT_UUID"
        private const val KEY_ACTIONBAR_COLOR = "KEY_ACTIONBAR_COLOR"
        /**
         * Creates the fragment without arguments. onViewCreated and getActionBarColor expect the
         * keys that getLaunchBundle sets.
         */
        fun newInstance(): ChatFragment {
            return ChatFragment()
        }

        /**
         * The chat uuid is read back in onViewCreated and the colour in getActionBarColor. The
         * back stack id is the Chat ordinal of FragmentBackStackIds.
         */
        fun getLaunchBundle(chatUuid: String?, actionBarColor: Int): Bundle {
            return Bundle().apply {
                putInt(KEY_FRAGMENT_BACK_STACK_ID, FragmentBackStackIds.Chat.ordinal)
                putString(KEY_CHAT_UUID, chatUuid)
                putInt(KEY_ACTIONBAR_COLOR, actionBarColor)
            }
        }
    }
}
