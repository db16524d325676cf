/*
 * Shows one chat's message thread and lets the local user send text and sticker messages, while
 * new messages and typing signals arrive over MQTT. Launch bundles carry the chat uuid, an
 * optional trade id and an action-bar color, and onViewCreated reads them back. setupUi binds the
 * list to this chat's Realm messages sorted by timestamp, either at once when the cached chat is
 * complete or after the chat list has been fetched. Sending runs through buildMessage and
 * sendChatMessageWithAttachment, which post to the API, publish the stored result on MQTT topics,
 * write it to Realm and reload the list. Incoming typing payloads animate an indicator that hides
 * itself after four seconds without another signal.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Messages;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.Chat;
import com.obtania.obtania.Classes.Models.ViewModels.Message;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.Trade;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.ViewControllers.Home.BackStackHomeFragment;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments.Attachment;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments.ImageStickerAttachment;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.ApiCallbacks.BaseApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.ChatListApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.MessageListApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.MQTT.MqttManager;
import com.obtania.obtania.Networking.MQTT.MqttTopicBroadcastReceiver;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.QBoardComponent;
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardEditText;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.HeaderDecoration;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.LinearRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.BlackListWordsManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.SoundUtils;
import com.obtania.obtania.R;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BackStackHomeFragment implements QBoardComponent.QBoardInterface {
    RelativeLayout addCommentBar;
    LinearRecyclerView recyclerView;
    ObtaniaKeyboardEditText messageEditText;
    MessageRowAdapter messageRowAdapter;
    ImageView sendButtonImageView;
    TextView activityTextView;
    String chatUuid;
    Chat chat;
    /**
     * -1 means the chat has no trade; sendChatMessageWithAttachment uses it to choose between the
     * chat topic and the trade topic.
     */
    int tradeId = -1;
    /**
     * Set in setupUi from the chat's other user, so typing and message publishes address the right
     * user only after setupUi has run.
     */
    int remoteUserId;
    /**
     * 0 means not resolved yet; getActionBarColor fills it on first use and returns the cached
     * value afterwards.
     */
    int actionBarColor;
    ImageView qBoardButtonImageView;
    QBoardComponent qBoardComponent;
    Handler handler = new Handler();
    /**
     * Kept as one Runnable instance so handler.removeCallbacks can cancel a pending auto-hide when
     * a newer typing signal arrives.
     */
    Runnable hideActivityIndicatorRunnable = this::hideActivityIndicator;
    /**
     * At most one indicator animation is kept; show and hide both end the running one before
     * starting their own.
     */
    ValueAnimator activityIndicatorAnimator;

    /**
     * Builds the arguments that onViewCreated and getActionBarColor read back; no trade id is
     * added here, so such a chat reads tradeId as -1.
     */
    public static Bundle getLaunchBundle(String chatUuid, int actionBarColor) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", 22);
        bundle.putString("KEY_CHAT_UUID", chatUuid);
        bundle.putInt("KEY_ACTIONBAR_COLOR", actionBarColor);
        return bundle;
    }

    public static Bundle getLaunchBundle(Trade trade) {
        // Uses the default color resource when the caller gives no color.
        return getLaunchBundle(trade, ObtaniaApplication.getResourceColor(2131034147));
    }

    public static Bundle getLaunchBundle(Trade trade, int actionBarColor) {
        Bundle bundle = getLaunchBundle(trade.getChat().realmGet$uuid(), actionBarColor);
        // Adding the trade id makes sent messages go to the trade topic instead of the chat topic.
        bundle.putInt("KEY_TRADE_ID", trade.getTradeId());
        return bundle;
    }

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    public String getScreenTitle() {
        return "";
    }

    @Override
    public int getActionBarColor() {
        // Example: with arguments that lack the color key, the first call stores the default
        // resource color and later calls return it directly; a resolved value of 0 would be looked
        // up again on every call.
        if (actionBarColor == 0) {
            if (getArguments() != null)
                actionBarColor = getArguments().getInt("KEY_ACTIONBAR_COLOR", ObtaniaApplication.getResourceColor(2131034147));
            else
                actionBarColor = ObtaniaApplication.getResourceColor(2131034147);
        }
        return actionBarColor;
    }

    @Override
    protected int getLayoutForFragment() {
        return 2131427461;
    }

    @Override
    public boolean getPullToRefreshEnabled() {
        return false;
    }

    @Override
    public int highlightColor() {
        return ObtaniaApplication.getResourceColor(2131034144);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the newest message, the last in ascending timestamp order,
        // at the bottom even when the list is short.
        layoutManager.setStackFromEnd(true);
        recyclerView = view.findViewById(R.id.message_list_recyclerview);
        messageRowAdapter = new MessageRowAdapter();
        recyclerView.setAdapter(messageRowAdapter);
        recyclerView.addItemDecoration(new HeaderDecoration(0));
        recyclerView.setLayoutManager(layoutManager);
        Bundle bundle = this.getArguments();

        // Missing arguments default to no trade (-1); the bundle is read without a null check, so
        // arguments are required here.
        tradeId = bundle.getInt("KEY_TRADE_ID", -1);
        chatUuid = bundle.getString("KEY_CHAT_UUID", "");
        Chat chat = getRealm().where(Chat.class).equalTo("uuid", chatUuid).findFirst();
        // A complete cached chat builds the UI at once with the indicator parked below its own
        // height, fully transparent, and the list unpadded. Otherwise the chat list is fetched,
        // the callback's super call commits it, and only then can setupUi find the chat in Realm.
        if (chat != null && chat.isComplete()) {
            setupUi(view);
            activityTextView.setTranslationY(activityTextView.getMeasuredHeight());
            activityTextView.setAlpha(0);
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            ApiRequest.GetChats(new ChatListApiCallback(this) {
                @Override
                public void fixAndCommitResults(ObtaniaResponse<ArrayList<Chat>> response) {
                    super.fixAndCommitResults(response);
                    setupUi(view);
                }
            });
        }
    }

    @Override
    public void onStart() {
        // The component is created in onStart, after onViewCreated, which is why the edit-text
        // listeners and hasStickersToBeSent check it for null.
        qBoardComponent = new QBoardComponent(this);
        addComponent(103, qBoardComponent);
        addCommentBar = getView().findViewById(R.id.add_comment_bar);
        super.onStart();
    }

    private void setupUi(View view) {
        Realm realm = getRealm();
        // The adapter is fed this chat's messages oldest first, matching the stack-from-end
        // layout.
        messageRowAdapter.setData(realm.where(Message.class).equalTo("chatUUID", chatUuid).sort("timestamp", Sort.ASCENDING).findAll());
        chat = realm.where(Chat.class).equalTo("uuid", chatUuid).findFirst();
        // The other user supplies both the id for outgoing topics and the name shown in the typing
        // indicator text.
        User otherUser = chat.getOtherUser();
        remoteUserId = otherUser.realmGet$identifier();
        activityTextView = view.findViewById(R.id.activity_indicator);
        activityTextView.setPaintFlags(385);
        activityTextView.setText(getString(2131755949, otherUser.realmGet$username()));
        messageEditText = view.findViewById(R.id.messageTextBox);
        // Returning false leaves the touch to the edit text; on ACTION_DOWN the sticker board is
        // hidden, but a touch during its animation is consumed so both don't move at once.
        messageEditText.setOnTouchListener((v12, event) -> {
            if (qBoardComponent == null) //If component hasn't been initialized yet, return and delegate to other listeners.
                return false;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (qBoardComponent.qBoardAnimating) { //If qboard is still animating, consume event
                    return true;
                } else { //If not, mark to hide qboard and delegate event to edittext
                    qBoardComponent.hideQBoard(true);
                }
            }
            return false;
        });
        messageEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example: empty text with one selected sticker keeps the send button visible;
                // empty text with no stickers hides it.
                List<Obtania> selectedQuiddsList = qBoardComponent == null ? null : qBoardComponent.getSelectedStickersList();
                boolean hideSendButton = TextUtils.isEmpty(s) && (selectedQuiddsList == null || selectedQuiddsList.size() == 0);
                sendButtonImageView.setVisibility(hideSendButton ? View.GONE : View.VISIBLE);
                // Each text change publishes a typing payload; empty text sends the hide form so
                // the remote indicator goes away when the field is cleared.
                MqttManager.getInstance().publish(Topic.UserTypingInChat(remoteUserId, chatUuid), getUserTypingInChatPayload(TextUtils.isEmpty(s)));
            }
        });
        messageEditText.setQBoardInterface(this);

        qBoardButtonImageView = view.findViewById(R.id.keyboardButton);
        qBoardButtonImageView.setOnClickListener(v -> onQBoardButtonClick());

        sendButtonImageView = view.findViewById(R.id.send_button);
        // Starts hidden; the text watcher and onStickerListChanged show it once there is text or a
        // selected sticker.
        sendButtonImageView.setVisibility(View.GONE);
        sendButtonImageView.setOnClickListener(v -> {
            Editable editable = messageEditText.getText();
            // Returns early only when the text is empty and no stickers are selected; either one
            // alone is enough to send.
            if (editable == null || editable.length() == 0)
                if (!hasStickersToBeSent())
                    return;

            ObtaniaBaseActivity baseActivity = (ObtaniaBaseActivity) getActivity();
            // The private-chat restriction is checked before anything is built or sent; a denied
            // user gets the keyboard hidden and the restriction dialog instead.
            boolean hasPermission = ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.PrivateChat);
            if (!hasPermission) {
                baseActivity.hideSoftKeyboard();
                ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.PrivateChat, baseActivity);
                return;
            }

            User localUser = AppPrefs.getLocalUser();
            if (localUser == null) return;

            ImageStickerAttachment imageStickerAttachment = null;

            // An attachment is made only when stickers are selected and their id array is
            // non-empty; otherwise the message goes out as text only.
            if (hasStickersToBeSent() && qBoardComponent.getSelectedStickersIds().length > 0)
                imageStickerAttachment = new ImageStickerAttachment(qBoardComponent.getSelectedStickersIds());

            final Message message = buildMessage(localUser, editable.toString(), imageStickerAttachment);

            // Disabling input before the request blocks a second send of the same text; every
            // callback in sendChatMessageWithAttachment enables it again.
            disableSend();
            sendChatMessageWithAttachment(imageStickerAttachment, message);
        });
        // Tells the server the chat was viewed and, on success, zeroes the local unread count
        // inside a Realm transaction on the chat field.
        ApiRequest.SetChatViewed(chatUuid, new BaseApiCallback<ObtaniaResponse>() {
            @Override
            public void onSuccessResult(ObtaniaResponse response) {
                realm.beginTransaction();
                chat.realmSet$countUnreadMessages(0);
                realm.copyToRealmOrUpdate(chat);
                realm.commitTransaction();
            }
        });
    }

    private Message buildMessage(User localUser, String messageContent, Attachment imageStickerAttachment) {

        // Example: a null attachment gives empty JSON and TextOnly; a sticker attachment gives its
        // JSON and ImageSticker. The text passes through blacklist replacement, so the filtered
        // text is what the API receives.
        String attachmentJson = imageStickerAttachment == null ? "" : imageStickerAttachment.toJson();
        Enums.MessageType type = imageStickerAttachment == null ? Enums.MessageType.TextOnly : Enums.MessageType.ImageSticker;

        return new Message(chatUuid,
                BlackListWordsManager.replaceBlackListedWords(messageContent),
                localUser.realmGet$identifier(),
                localUser.realmGet$username(),
                attachmentJson,
                type);
    }

    private void sendChatMessageWithAttachment(Attachment imageStickerAttachment, final Message message) {

        final Realm realm = getRealm();
        ApiRequest.SendChatMessage(chatUuid, message.getText(), message.getMessageType(), imageStickerAttachment, new BaseApiCallback<ObtaniaResponse<Message>>() {
            @Override
            public void onSuccessResult(ObtaniaResponse<Message> response) {

                // The server's uuid is copied onto the local message before publishing, so MQTT
                // receivers store it under the same key as the server copy.
                message.setUuid(response.results.getUuid());

                // The message goes to the chat or trade topic for the remote user, then always to
                // the all-messages topic.
                if (tradeId == -1)
                    MqttManager.getInstance().publish(Topic.ChatMessage(remoteUserId, chatUuid), message.toMqtt());
                else
                    MqttManager.getInstance().publish(Topic.TradeMessage(remoteUserId, tradeId), message.toMqtt());

                MqttManager.getInstance().publish(Topic.AllChatMessages_MQTT(), message.toMqtt());

                realm.beginTransaction();
                // The server's returned message is stored, not the locally built one.
                realm.copyToRealmOrUpdate(response.results);
                realm.commitTransaction();

                // After a send the input and selected stickers are cleared, the list is reloaded
                // and scrolled to its last index (item count minus one), and sending and sticker
                // tapping are unlocked.
                messageEditText.setText("");
                qBoardComponent.clearTextEditorStickers();
                messageRowAdapter.setData(realm.where(Message.class).equalTo("chatUUID", chatUuid).sort("timestamp", Sort.ASCENDING).findAll());
                recyclerView.getLayoutManager().scrollToPosition(messageRowAdapter.getItemCount() - 1);
                enableSend();
                qBoardComponent.unLockObtaniaTapping();
                SoundUtils.play("chat_send.mp3");
            }

            @Override
            public void onErrorResult(ObtaniaResponse response) {
                // Error and failure paths both re-enable sending and sticker tapping before any
                // dialog, so the user is never left locked out.
                enableSend();
                qBoardComponent.unLockObtaniaTapping();
                // This specific error code shows the other-user restriction dialog with the
                // server's message; any other error falls back to the default handling.
                if (response != null && response.error != null && response.error.code == -2802)
                    ObtaniaCoppaManager.ShowOtherUserRestrictedDialog((ObtaniaBaseActivity) getActivity(), response.error.message);
                else
                    super.onErrorResult(response);
            }

            @Override
            public void onFailResult() {
                enableSend();
                qBoardComponent.unLockObtaniaTapping();
                super.onFailResult();
            }
        });
    }

    void disableSend() {
        // Does nothing before setupUi has found the views or once the fragment is not attached,
        // since API callbacks can arrive after the fragment has left.
        if (sendButtonImageView == null || messageEditText == null || !isAdded() || isDetached())
            return;
        sendButtonImageView.setEnabled(false);
        messageEditText.setEnabled(false);
    }

    void enableSend() {
        if (sendButtonImageView == null || messageEditText == null || !isAdded() || isDetached())
            return;
        sendButtonImageView.setEnabled(true);
        messageEditText.setEnabled(true);
    }

    @Override
    protected void subscribeToTopics() {
        // The first handler takes new messages for this chat uuid and this trade id: it parses the
        // JSON into a Message, upserts it into a freshly opened default Realm, reloads and scrolls
        // the list, closes that Realm and plays the receive sound.
        mqttBroadcastReceiver = new MqttTopicBroadcastReceiver(getMqttReceiverPriority())
                .addTopicHandler((topic, payload, extras) -> {
                    Message message = GsonUtils.fromJson(payload, Message.class);
                    Realm realm = ObtaniaApplication.getDefaultRealm();
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(message);
                    realm.commitTransaction();
                    messageRowAdapter.setData(realm.where(Message.class).equalTo("chatUUID", chatUuid).sort("timestamp", Sort.ASCENDING).findAll());
                    recyclerView.getLayoutManager().scrollToPosition(messageRowAdapter.getItemCount() - 1);
                    realm.close();
                    SoundUtils.play("chat_receive.mp3");
                }, Topic.ChatMessage(chatUuid), Topic.TradeMessage(tradeId))
                .addTopicHandler((topic, payload, extras) -> {
                    // Typing signals are ignored until setupUi has created the indicator.
                    if (activityTextView == null)
                        return;
                    try {
                        JSONObject jsonObject = new JSONObject(payload);
                        // Any signal cancels the pending auto-hide; a payload with a hide key
                        // hides at once, otherwise the indicator shows and a new hide is scheduled
                        // 4000 ms later, so it stays up while signals keep coming.
                        handler.removeCallbacks(hideActivityIndicatorRunnable);
                        if (jsonObject.has("hide"))
                            hideActivityIndicator();
                        else {
                            showActivityIndicator();
                            handler.postDelayed(hideActivityIndicatorRunnable, 4000);
                        }
                    } catch (JSONException e) {
                        // Malformed payloads are logged and otherwise ignored.
                        e.printStackTrace();
                    }
                }, Topic.UserTypingInChat(chatUuid))
                .register();
    }

    /**
     * Animates a value from start to 100, read as a fraction from 0 to 1: translation grows to the
     * full height, alpha falls to 0 and bottom list padding shrinks to 0. Example: height 60 px at
     * 0.5 gives translation 30, alpha 0.5 and padding 30.
     */
    private void hideActivityIndicator() {
        float start = 0;
        if (activityIndicatorAnimator != null) {
            // end() jumps the running animation to its final state first, so start comes from that
            // alpha; after a finished show alpha is 1, start is 0 and the hide runs its full
            // range.
            activityIndicatorAnimator.end();
            activityIndicatorAnimator = null;
            start = 100f * (1f - activityTextView.getAlpha());
        }
        activityIndicatorAnimator = ValueAnimator.ofFloat(start, 100);
        activityIndicatorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        activityIndicatorAnimator.setDuration(500);
        activityIndicatorAnimator.addUpdateListener(animation -> {
            float val = (float) animation.getAnimatedValue() / 100f;
            float translationY = val * activityTextView.getMeasuredHeight();
            activityTextView.setTranslationY(translationY);
            activityTextView.setAlpha(1f - val);
            recyclerView.setPadding(0, 0, 0, (int) (activityTextView.getMeasuredHeight() - translationY));
        });
        activityIndicatorAnimator.start();
    }

    /**
     * Mirror of hideActivityIndicator: translation shrinks from the full height to 0, alpha rises
     * to 1 and bottom padding grows to the indicator height, so the indicator slides up over the
     * list's last rows.
     */
    private void showActivityIndicator() {
        float start = 0;
        if (activityIndicatorAnimator != null) {
            activityIndicatorAnimator.end();
            activityIndicatorAnimator = null;
            // If the indicator is already fully shown, alpha 1 gives start 100 and the animation
            // does not move, so repeated typing signals don't replay it.
            start = 100f * activityTextView.getAlpha();
        }
        activityIndicatorAnimator = ValueAnimator.ofFloat(start, 100);
        activityIndicatorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        activityIndicatorAnimator.setDuration(500);
        activityIndicatorAnimator.addUpdateListener(animation -> {
            float val = (float) animation.getAnimatedValue() / 100f;
            float translationY = activityTextView.getMeasuredHeight() * val;
            activityTextView.setTranslationY(activityTextView.getMeasuredHeight() - translationY);
            activityTextView.setAlpha(val);
            recyclerView.setPadding(0, 0, 0, (int) translationY);
        });
        activityIndicatorAnimator.start();
    }

    // Typing payload; "hide" tells the other side the local user stopped typing.
    private String getUserTypingInChatPayload(boolean hidden) {
        // Example: for user name "sam", hidden gives {"hide":"1","un":"sam"} and not hidden gives
        // {"un":"sam"}; receivers only check for the hide key.
        return "{" + (hidden ? "\"hide\":\"1\"," : "") + "\"un\":\"" + AppPrefs.getInstance().retrieveLocalUsername() + "\"}";
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources() {
        return new int[]{2131034147};
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors() {
        return null;
    }

    @Override
    protected int getMqttReceiverPriority() {
        // One above the base priority.
        return super.getMqttReceiverPriority() + 1;
    }

    @Override
    public void onRefresh() {
        // Skipped when the fragment is not attached; otherwise messages are requested with
        // arguments 0 and 100, the callback's super call commits them, and the list is reloaded
        // from Realm.
        if (!isAdded())
            return;

        ApiRequest.GetChatMessages(chatUuid, 0, 100, new MessageListApiCallback(this) {
            @Override
            public void fixAndCommitResults(ObtaniaResponse<ArrayList<Message>> response) {
                super.fixAndCommitResults(response);
                Realm realm = getRealm();
                // The Realm can be gone by the time the response arrives, so the reload is skipped
                // then.
                if (realm == null) return;
                messageRowAdapter.setData(realm.where(Message.class).equalTo("chatUUID", chatUuid).sort("timestamp", Sort.ASCENDING).findAll());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes from the server, picking up messages that arrived while the screen
        // was away.
        onRefresh();
    }

    @Override
    public void onObtaniaClick(int[] selectedQuiddsIds) {
        // A sticker tap sends a sticker-only message with empty text at once, without disabling
        // the send button; with no local user, tapping is unlocked here because no API callback
        // will do it.
        final User localUser = AppPrefs.getLocalUser();
        if (localUser == null) {
            qBoardComponent.unLockObtaniaTapping();
            return;
        }

        final Message message = buildMessage(localUser, "", new ImageStickerAttachment(selectedQuiddsIds));
        // Two separate attachments are built from the same ids, one for the message JSON and one
        // for the request.
        sendChatMessageWithAttachment(new ImageStickerAttachment(selectedQuiddsIds), message);
    }

    @Override
    public ViewGroup getStickerContainer() {
        // Looked up from this fragment's root view each call.
        return getRootViewGroup().findViewById(R.id.stickers_container);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    public void onQBoardButtonClick() {
        // Delegates to the component, which onStart creates, so this needs onStart to have run.
        qBoardComponent.onQBoardButtonClick();
    }

    @Override
    public ViewGroup getParentViewGroup() {
        // The activity is cast to ObtaniaBaseActivity, so this fragment must be hosted by one.
        ObtaniaBaseActivity baseActivity = (ObtaniaBaseActivity) getActivity();
        return baseActivity.getRootViewGroup();
    }

    @Override
    public ViewGroup getPushUpViewGroup() {
        // Inside an ObtaniaBaseRefreshActivity the form container under its root is used;
        // otherwise the parent of this fragment's root view; null when the view or a ViewGroup
        // parent is missing.
        if (getActivity() instanceof ObtaniaBaseRefreshActivity) {
            ViewGroup vg = ((ObtaniaBaseRefreshActivity) getActivity()).getRootViewGroup();
            if (vg == null) return null;

            return vg.findViewById(R.id.form_container);
        } else {
            ViewGroup vg = getRootViewGroup();
            if (vg == null) return null;

            ViewParent vp = vg.getParent();
            if (vp instanceof ViewGroup)
                return (ViewGroup) vp;
            else
                return null;
        }
    }

    @Override
    public void onStickerListChanged(List<Obtania> selectedQuiddsIds) {
        // Called before setupUi has run, there is no button to update yet.
        if (sendButtonImageView == null) {
            return;
        }

        // Same rule as the text watcher: visible when stickers are selected or the text is
        // non-empty.
        sendButtonImageView.setVisibility(selectedQuiddsIds.size() > 0 || messageEditText.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    public boolean hasStickersToBeSent() {
        // False before onStart has created the component, so a send then counts only text.
        return qBoardComponent != null && qBoardComponent.getSelectedStickersList().size() > 0;
    }

    @Override
    public void onKeyboardShow() {
        super.onKeyboardShow();
    }

    @Override
    public void onKeyboardHide() {
        super.onKeyboardHide();
    }
}
