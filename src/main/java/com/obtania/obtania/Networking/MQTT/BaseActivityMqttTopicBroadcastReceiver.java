/*
 * Reacts to MQTT topic broadcasts while an activity is showing. The constructor adds this screen's
 * topic paths to the inherited intent filter, and onReceive first lets the base receiver try the
 * message, then routes what is left by topic and deep-link location. Achievement topics open a
 * set-complete dialog. Other topics refresh the home badge counters, show an in-app dialog
 * attached to the host view group, store chat messages in Realm and create or update local trade
 * records, or hand coin messages to MqttManager. The host view is held only weakly, so each step
 * that needs it first checks that it is still alive.
 */
package com.obtania.obtania.Networking.MQTT;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PatternMatcher;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.Enums.DeepLinkLocationType;
import com.obtania.obtania.Classes.Models.Enums.MessageType;
import com.obtania.obtania.Classes.Models.MqttMessages.DeepLinkMqtt;
import com.obtania.obtania.Classes.Models.MqttMessages.ObtaniaSetCompleteMqtt;
import com.obtania.obtania.Classes.Models.ViewModels.Chat;
import com.obtania.obtania.Classes.Models.ViewModels.Message;
import com.obtania.obtania.Classes.Models.ViewModels.Trade;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.BaseProfileFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.RemoteUserProfileFragment;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.HomeActivityBadgeUpdater;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments.ObtaniaSetCompleteDialogFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DeepLinker;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;

import io.realm.Realm;

import java.lang.ref.WeakReference;

/**
 * Activity-specific receiver for MQTT topic broadcasts.
 * <p>
 * Use this class to indicate how a message topic is handled if it's received while this receiver is active.
 */
@SuppressWarnings("Duplicates")
public class BaseActivityMqttTopicBroadcastReceiver extends MqttTopicBroadcastReceiver {

    /**
     * Weak, so a registered receiver does not keep the activity's view hierarchy from being
     * garbage collected; every get() may return null.
     */
    final WeakReference<ViewGroup> viewGroupWeakReference;

    public BaseActivityMqttTopicBroadcastReceiver(int broadcastReceiverPriority, ViewGroup viewGroup) {
        super(broadcastReceiverPriority);

        viewGroupWeakReference = new WeakReference<>(viewGroup);
        // Each topic is registered as a path with a leading slash and matched as a simple glob
        // pattern.
        intentFilter.addDataPath("/" + Topic.LocalUserSpecific(), PatternMatcher.PATTERN_SIMPLE_GLOB);
        intentFilter.addDataPath("/" + Topic.NewsGeneral(), PatternMatcher.PATTERN_SIMPLE_GLOB);
        intentFilter.addDataPath("/" + Topic.AllChatMessages_IntentFilter(), PatternMatcher.PATTERN_SIMPLE_GLOB);
        intentFilter.addDataPath("/" + Topic.UserAllTrades_IntentFilter(), PatternMatcher.PATTERN_SIMPLE_GLOB);
        intentFilter.addDataPath("/" + Topic.Friend(), PatternMatcher.PATTERN_SIMPLE_GLOB);
        intentFilter.addDataPath("/" + Topic.UserAchievements(), PatternMatcher.PATTERN_SIMPLE_GLOB);
        // The local user id is read once, here, so the coins path keeps the id that was current
        // when the receiver was built.
        intentFilter.addDataPath("/" + Topic.UserCoins(AppPrefs.getLocalUserId()), PatternMatcher.PATTERN_SIMPLE_GLOB);
    }

    public BaseActivityMqttTopicBroadcastReceiver(ObtaniaBaseActivity parent) {
        // The first child of the android.R.id.content frame is the activity's own root layout,
        // which becomes the host for in-app dialogs.
        this(parent.getMqttReceiverPriority(), (ViewGroup) ((ViewGroup) parent.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The base receiver gets the first chance at every broadcast; when it marks the topic
        // handled, this method does nothing more.
        if (topicWasHandledInBaseOnReceive) return;

        Bundle extras = intent.getExtras();
        // Without extras there is no topic or payload to route; missing keys fall back to empty
        // strings.
        if (extras == null) return;
        String topic = extras.getString("EXTRA_TOPIC", "");
        String jsonString = extras.getString("EXTRA_PAYLOAD", "");

        /*
        Topic specific handling
         */
        if (topic.contains("achievements")) {
            // the set-complete dialog is shown from an activity
            ObtaniaBaseActivity baseActivity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context);
            // Prefer the activity behind the receiving context, else the most recently resumed
            // one; with neither, the achievement message is dropped.
            if (baseActivity == null) {
                baseActivity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity();
                if (baseActivity == null) return;
            }

            // Only the set id from the payload is used, to choose which set the dialog shows.
            ObtaniaSetCompleteMqtt obtaniaSetCompleteMqtt = ObtaniaSetCompleteMqtt.fromJsonString(jsonString);
            ObtaniaSetCompleteDialogFragment.newInstance().setObtaniaSetId(obtaniaSetCompleteMqtt.obtaniaSetId).show(baseActivity);
            return;
        }

        // Used only in the Nowhere case, to accept coin topics.
        boolean validTopic;
        Gson gson = GsonUtils.GetDefaultGson();

        // determine the mqtt deeplink location that this topic/json pertains to
        Enums.DeepLinkLocationType deepLinkLocationType = DeepLinker.MqttMessageDeeplinkLocation(topic, jsonString);

        // update the notification counter for the home toolbar
        ViewGroup hostViewGroup = viewGroupWeakReference.get();
        // Badge counters are refreshed for every non-achievement topic, before any dialog, and
        // only while the host view still exists.
        if (hostViewGroup != null) {
            refreshUnreadsForHomeNotificationBadges(hostViewGroup.getContext(), deepLinkLocationType);
        }

        switch (deepLinkLocationType) {
            case CoinStore:
            case Feed:
            case Profile:
            case Channel:
            case FriendList:
            case Bundle:
            case FreeBundle:
            case Set:
                // The weak reference is read again in each case because the view may have been
                // collected since the badge refresh.
                ViewGroup thisViewGroup = viewGroupWeakReference.get();
                if (thisViewGroup != null) {
                    MqttManager.ShowMqttInAppDialog(thisViewGroup, topic, deepLinkLocationType, null, gson.fromJson(jsonString, DeepLinkMqtt.class));
                    // force a refresh of a remote user profile that is currently shown
                    ObtaniaBaseActivity baseActivity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity();
                    // A remote user's profile on screen is reloaded so it reflects the change;
                    // other fragments are left alone, and nothing refreshes if the host view is
                    // gone.
                    if (baseActivity != null) {
                        ObtaniaBaseFragment obtaniaBaseFragment = baseActivity.getCurrentObtaniaBaseFragment();
                        if (obtaniaBaseFragment != null && obtaniaBaseFragment instanceof RemoteUserProfileFragment) {
                            ((BaseProfileFragment) obtaniaBaseFragment).onRefresh();
                        }
                    }
                }
                break;
            case Chat:
            case Trade:
            case TradeChat:
                // Chat and trade payloads are parsed as Message; only the listed message types
                // raise a dialog, but every type is still stored below.
                Message message = gson.fromJson(jsonString, Message.class);
                MessageType messageType = message.getMessageType();
                if (messageType == MessageType.TextOnly
                        || messageType == MessageType.ImageSticker
                        || messageType == MessageType.TradeUnaccepted
                        || messageType == MessageType.TradeAccepted
                        || messageType == MessageType.TradeEnded
                        || messageType == MessageType.TradeStarted
                ) {
                    thisViewGroup = viewGroupWeakReference.get();
                    if (thisViewGroup != null) {
                        MqttManager.ShowMqttInAppDialog(thisViewGroup, topic, deepLinkLocationType, message, null);
                    }
                }
                // if the chat exists locally, update the chat model in the realm database

                Realm realm = ObtaniaApplication.getDefaultRealm();

                // The message is saved only if its chat already exists locally; otherwise nothing
                // is written.
                Chat chat = realm.where(Chat.class)
                        .equalTo("uuid", message.realmGet$chatUUID())
                        .findFirst();

                if (chat != null) {
                    // Realm writes must happen inside a transaction, and the commit below makes
                    // them visible.
                    realm.beginTransaction();
                    // The managed copy replaces the parsed one so the chat links to the stored
                    // message.
                    message = realm.copyToRealmOrUpdate(message);
                    // Checking the last message's uuid stops a repeated delivery from counting
                    // twice: a new message takes the unread count from 3 to 4, while the same
                    // message arriving again leaves it at 4.
                    if (chat.realmGet$lastMessageModel() == null ||
                            !chat.realmGet$lastMessageModel().realmGet$uuid()
                                    .equals(message.realmGet$uuid()))
                    {
                        chat.realmSet$countUnreadMessages(chat.realmGet$countUnreadMessages() + 1);
                        chat.realmSet$lastMessageModel(message);
                        chat.realmSet$modifiedDate(message.realmGet$timestamp());
                        realm.copyToRealmOrUpdate(chat);
                    }
                    realm.commitTransaction();
                }

                // Only the Trade location updates trade state; TradeChat messages are stored in
                // the chat but leave the trade record alone.
                if (deepLinkLocationType == DeepLinkLocationType.Trade) {
                    JsonObject jsonObject = gson.fromJson(jsonString, JsonObject.class);
                    // The id is the text between "trades/" and "/messages", so a topic containing
                    // "trades/42/messages" gives 42.
                    int tradeId = Integer.parseInt(topic.substring(topic.indexOf("trades/") + "trades/".length(), topic.indexOf("/messages")));
                    // Sender and type are read straight from the raw JSON keys "id-u" and "k".
                    int senderId = jsonObject.get("id-u").getAsInt();
                    int messageTypeId = jsonObject.get("k").getAsInt();

                    /*
                         * A trade-started message creates the trade locally; any other
                         * trade message updates the existing local trade.
                         */
                    if (messageTypeId == 30) {
                        createDummyLocalTrade(tradeId, senderId, message);
                    } else {
                        updateLocalTradeStatus(tradeId, senderId, messageTypeId, message);
                    }
                }
                break;
            // Trade list messages only affect the badge refresh above.
            case TradeList:
                break;
            case ShelfieViewer:
                // no mqtt in app dialog messages are shown when viewing the shelfie
                break;
            case Nowhere:
                // Of the messages with no deep-link location, only those whose topic ends in
                // "/coins" are handled; the rest are dropped.
                validTopic = topic.endsWith("/coins");
                if (validTopic) {
                    handleCoinsReceivedMqtt(new MqttDataHolder(topic, jsonString, extras));
                }
                break;
            // Any other location gets a generic in-app dialog built from the payload as a
            // DeepLinkMqtt.
            default:
                thisViewGroup = viewGroupWeakReference.get();
                if (thisViewGroup != null) {
                    MqttManager.ShowMqttInAppDialog(thisViewGroup, topic, deepLinkLocationType, null, gson.fromJson(jsonString, DeepLinkMqtt.class));
                }
        }

    }

    /**
     * Hands coin messages to MqttManager only while the host view exists, since the dialog needs
     * it.
     */
    public void handleCoinsReceivedMqtt(MqttDataHolder holder) {
        ViewGroup viewGroup = viewGroupWeakReference.get();
        if (viewGroup != null) {
            MqttManager.handleCoinsReceivedMqtt(viewGroup, holder);
        }
    }

    /**
     * Applies a trade status message to the locally stored trade inside one write transaction; if
     * the trade is not stored locally, nothing changes.
     */
    private void updateLocalTradeStatus(int tradeId, int senderId, int statusMessageId, Message statusMessage) {
        Realm realm = ObtaniaApplication.getDefaultRealm();
        Trade trade = realm.where(Trade.class).equalTo("identifier", tradeId).findFirst();
        if (trade == null) return;

        realm.beginTransaction();
        trade.updateTrade(realm, senderId, statusMessageId, statusMessage);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Creates a local trade record from the starting message inside a write transaction, with the
     * sender as the trade's creator.
     */
    private void createDummyLocalTrade(int tradeId, int tradeCreator, Message statusMessage) {
        Realm realm = ObtaniaApplication.getDefaultRealm();
        realm.beginTransaction();
        Trade.buildLocalTrade(realm, tradeId, tradeCreator, statusMessage);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Works only when the host context implements BadgeUpdateOps; otherwise no badge is touched.
     */
    private void refreshUnreadsForHomeNotificationBadges(Context context, Enums.DeepLinkLocationType deepLinkLocationType) {
        if (context == null) return;
        if (!(context instanceof HomeActivityBadgeUpdater.BadgeUpdateOps)) return;

        HomeActivityBadgeUpdater.BadgeUpdateOps baseActivity = (HomeActivityBadgeUpdater.BadgeUpdateOps) context;

        // Each location refreshes just the badge it affects: chats, trades or pending friend
        // requests.
        switch (deepLinkLocationType) {
            case Chat:
                baseActivity.getNotificationBadgeUpdater().refreshUnreadChatMessages();
                break;
            case Trade:
            case TradeChat:

                baseActivity.getNotificationBadgeUpdater().refreshUnreadTradeMessages();
                break;
            case FriendList:
                baseActivity.getNotificationBadgeUpdater().refreshPendingFriendRequests();
                break;
            case Feed:
            case Channel:
            case Bundle:
            case FreeBundle:
            case Set:
            case CoinStore:
            case TradeList:
                // none of these affect any of the notification badge icons
                break;
            // Every location not listed above, such as Profile, ShelfieViewer or Nowhere,
            // refreshes all unread counters.
            default:
                baseActivity.getNotificationBadgeUpdater().refreshUnreads();
        }
    }

}
