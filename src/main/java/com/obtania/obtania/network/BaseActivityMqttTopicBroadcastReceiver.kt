/*
 * Receives MQTT broadcasts and routes each one by its topic string. The constructor registers
 * data-path filters for the topics, and onReceive handles what arrives: achievement topics request
 * a review, offer topics queue the parsed Offer, and all other topics are classified by DeepLinker
 * into a location type. That type drives badge refreshes, Realm writes for chats and trades,
 * coroutine work for cash and KYC, and in-app dialogs. Dialog branches need the weakly held
 * ViewGroup and do nothing once it has been collected. Coroutine work runs in the supplied scope,
 * while the chat and trade Realm writes run on the thread that calls onReceive.
 */
package com.obtania.obtania.network

import android.content.Context
import android.content.Intent
import android.os.PatternMatcher
import android.view.ViewGroup
import androidx.lifecycle.whenResumed
import com.google.gson.JsonObject
import com.obtania.networking.mqtt.MqttDataHolder
import com.obtania.networking.mqtt.Topic
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.components.viewmodels.ApplicationViewModel
import com.obtania.obtania.classes.components.viewmodels.BadgeViewModel
import com.obtania.obtania.classes.viewcontrollers.kyc.CashAccountDialogFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.mqtt.CashAccountMqtt
import com.obtania.obtania.models.mqtt.CashMqtt
import com.obtania.obtania.models.mqtt.DeepLinkMqtt
import com.obtania.obtania.models.mqtt.ObtaniaSetCompleteMqtt
import com.obtania.obtania.models.realm.Chat
import com.obtania.obtania.models.realm.Message
import com.obtania.obtania.models.realm.Offer
import com.obtania.obtania.models.realm.Trade
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles receiving and processing of MQTT payloads. See Constructor for topic registrations.
 */
class BaseActivityMqttTopicBroadcastReceiver(private val scope: CoroutineScope, uniqueTopicId:Int, viewGroup: ViewGroup) : MqttTopicBroadcastReceiver(uniqueTopicId) {

    /**
     * Held weakly so the receiver does not keep the view hierarchy alive. Every UI branch checks
     * get() and skips its work when the reference is null.
     */
    private val viewGroupWeakReference : WeakReference<ViewGroup> = WeakReference(viewGroup)

    /**
     * Used only by the CashAccountDialog branch, to store the new KYC value and to refetch cash
     * stats.
     */
    internal val userRepository: UserRepository = UserRepository()

    init {

        // The local user id is read once, at construction. The coin, KYC and cash topics are bound
        // to it, so a receiver built before the local user changes keeps filtering on the old id.
        val localUserId = AppPrefs.getLocalUserId()
        // Each topic is prefixed with "/" so that it compares against the intent's data path, and
        // it is matched with PATTERN_SIMPLE_GLOB rather than as a literal string.
        intentFilter.addDataPath(String.format("/%s", Topic.LocalUserSpecific()), PatternMatcher.PATTERN_SIMPLE_GLOB)
        intentFilter.addDataPath(String.format("/%s", Topic.NewsGeneral()), PatternMatcher.PATTERN_SIMPLE_GLOB)
        intentFilter.addDataPath(String.format("/%s", Topic.AllChatMessages_IntentFilter()), PatternMatcher.PATTERN_SIMPLE_GLOB)
        intentFilter.addDataPath(String.format("/%s", Topic.UserAllTrades_IntentFilter()), PatternMatcher.PATTERN_SIMPLE_GLOB)
        intentFilter.addDataPath(String.format("/%s", Topic.Friend()), PatternMatcher.PATTERN_SIMPLE_GLOB)
        intentFilter.addDataPath(String.format("/%s", Topic.UserAchievements()), PatternMatcher.PATTERN_SIMPLE_GLOB)
        intentFilter.addDataPath(String.format("/%s", Topic.UserCoins(localUserId)), PatternMatcher.PATTERN_SIMPLE_GLOB)
        intentFilter.addDataPath(String.format("/%s", Topic.Offers()), PatternMatcher.PATTERN_SIMPLE_GLOB)

        intentFilter.addDataPath(String.format("/%s", Topic.UserKYC(localUserId)), PatternMatcher.PATTERN_SIMPLE_GLOB)
        intentFilter.addDataPath(String.format("/%s", Topic.UserCashBalance(localUserId)), PatternMatcher.PATTERN_SIMPLE_GLOB)

    }

    /**
     * Builds a local placeholder trade for the given trade message.
     */
    private fun createDummyLocalTrade(tradeId: Int, userId:Int, message: Message){
        // Opens the default Realm, builds the trade inside a single transaction, commits, and then
        // closes the Realm. It is only called from onReceive, when a trade message arrives with
        // status 30.
        val threadUIRealm = RealmManager.defaultRealm // toss these REALM calls to backgrounded as well, no need on the UI thread.
        threadUIRealm.beginTransaction()
        Trade.buildLocalTrade(threadUIRealm, tradeId, userId, message) // build a dummy local trade.
        threadUIRealm.commitTransaction()
        threadUIRealm.close()
    }

    /**
     * Called when the mqtt message was for a chat type message/trade update. Will update realm.
     */
    private fun updateLocalTradeStatus(tradeId:Int, userId: Int, tradeStatusId: Int, message: Message){
        val threadUIRealm = RealmManager.defaultRealm // toss these REALM calls to backgrounded as well, no need on the UI thread.
        // When no stored trade has this identifier, the method returns before any write. An
        // unknown trade is therefore only created through the status 30 path in onReceive, never
        // here.
        val existingTrade = threadUIRealm.where(Trade::class.java).equalTo("identifier", tradeId).findFirst()
                ?: return
        threadUIRealm.beginTransaction()
        existingTrade.updateTrade(threadUIRealm, userId, tradeStatusId, message)
        threadUIRealm.commitTransaction()
        threadUIRealm.close()
    }

    /**
     * Refresh the badge counts based off the mqtt message
     * @param context - context
     * @param deepLinkLocationType - type of mqtt message
     */
    private fun refreshBadgeCounts(context: Context?, deepLinkLocationType: Enums.DeepLinkLocationType) {
        // The context comes from the weakly held ViewGroup. Once that view is gone, no badges are
        // refreshed at all.
        if(context == null) return
        val badgeViewModel = ObtaniaApplication.getApplicationViewModel(BadgeViewModel::class.java) ?: return
        val badgeRepository = badgeViewModel.badgeRepository
        // Trade and TradeChat both refresh unread trade chats. Profile and any type not listed
        // here refresh the home badges. The types with empty branches refresh nothing.
        when (deepLinkLocationType) {
            Enums.DeepLinkLocationType.Chat -> {
                badgeRepository.refreshUnreadChats()
            }
            Enums.DeepLinkLocationType.Trade -> {
                badgeRepository.refreshUnreadTradeChats()
            }
            Enums.DeepLinkLocationType.TradeChat -> {
                badgeRepository.refreshUnreadTradeChats()
            }
            Enums.DeepLinkLocationType.FriendList -> {
                badgeRepository.refreshPendingFriends()
            }
            Enums.DeepLinkLocationType.Profile -> {
                badgeViewModel.refreshHomeActivityBadges()
            }
            Enums.DeepLinkLocationType.Channel -> {}
            Enums.DeepLinkLocationType.Bundle -> {}
            Enums.DeepLinkLocationType.Set -> {}
            Enums.DeepLinkLocationType.CoinStore -> {}
            Enums.DeepLinkLocationType.Feed -> {}
            Enums.DeepLinkLocationType.TradeList -> {}
            Enums.DeepLinkLocationType.FreeBundle -> {}
            else -> {
                badgeViewModel.refreshHomeActivityBadges()
            }

        }
    }

    /**
     * When a payload is received from the server for CashRecievedMqtt
     */
    suspend fun handleCashReceivedMqtt(mqttDataHolder: MqttDataHolder) {
        // The payload is parsed off the main thread. Only a ListingSale ledger type refreshes the
        // cash summary. A null cashUserInteraction, or any other ledger type, does nothing.
        withContext(Dispatchers.Default){
            val cashMqtt = GsonUtils.defaultGson.fromJson(mqttDataHolder.payload, CashMqtt::class.java)
            //For Item sale, we need to refresh the cash balance
            cashMqtt.cashUserInteraction?.let {
                if(it.getLedgerType() == Enums.CashLedgerType.ListingSale) {
                    val applicationViewModel = ObtaniaApplication.getApplicationViewModel(ApplicationViewModel::class.java)
                    applicationViewModel?.refreshTransactionSummaryCash()
                }
            }
        }
    }

    /**
     * When a payload is received from the server for Coins
     */
    fun handleCoinsReceivedMqtt(mqttDataHolder: MqttDataHolder?) {
        // Hands off to MqttManager only while the view is still alive and a holder was supplied.
        // Otherwise the coin update is dropped.
        viewGroupWeakReference.get()?.let {
            if (mqttDataHolder != null) {
                MqttManager.handleCoinsReceivedMqtt(it, mqttDataHolder)
            }
        }

    }

    override fun onReceive(context: Context, intent: Intent) {
        // The superclass must run first, because it decides topicWasHandledInBaseOnReceive, which
        // is checked on the next line.
        super.onReceive(context, intent)

        if(topicWasHandledInBaseOnReceive) return

        // Broadcasts with no extras are ignored. A missing topic or payload becomes an empty
        // string, so it matches neither keyword and goes to DeepLinker.
        val bundle = intent.extras ?: return
        val topic = bundle.getString("EXTRA_TOPIC", "")
        val payload = bundle.getString("EXTRA_PAYLOAD", "")


        // This is a substring test and it comes before the "offers" test. A topic containing both
        // words is therefore treated as an achievement.
        if (topic.contains("achievements")) {
            val obtaniaBaseActivity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context)
            // Achievement payloads are ignored when no ObtaniaBaseActivity can be found from the
            // context and none was recently resumed.
            if (null == obtaniaBaseActivity && null == ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()) return

            ObtaniaSetCompleteMqtt.fromJsonString(payload)
            val applicationViewModel = ObtaniaApplication.getApplicationViewModel(ApplicationViewModel::class.java)
            // The review request is made only when either the context or the holder yields an
            // ObtaniaBaseActivity.
            applicationViewModel?.requestReview()
        } else {
            val gson = GsonUtils.defaultGson

            if (topic.contains("offers")) {
                val offer = gson.fromJson(payload, Offer::class.java)
                DialogQueue.addToQueue(offer)

            } else {
                // Attempts to determine where the the user should be routed to so we can use it to build our custom dialog
                val deepLinkLocationType = DeepLinker.MqttMessageDeeplinkLocation(topic, payload)
                // Badge counts are refreshed for every type DeepLinker returns, before any of the
                // type-specific handling below.
                refreshBadgeCounts(viewGroupWeakReference.get()?.context, deepLinkLocationType)
                when (deepLinkLocationType) {

                    Enums.DeepLinkLocationType.CoinsUpdate -> handleCoinsReceivedMqtt(MqttDataHolder(topic, payload, bundle))

                    Enums.DeepLinkLocationType.CashUpdate -> {
                        //Use data class so I can send all 3
                        val mqttDataHolder = MqttDataHolder(topic, payload, bundle)
                        // The suspend handler is launched in the scope so that onReceive returns
                        // at once. If the scope has been cancelled, no cash refresh happens.
                        scope.launch {
                            handleCashReceivedMqtt(mqttDataHolder)
                        }
                    }

                    Enums.DeepLinkLocationType.Chat, Enums.DeepLinkLocationType.Trade, Enums.DeepLinkLocationType.TradeChat -> {
                        // The message is parsed once and used for both the dialog and storage.
                        // Only the six listed message types show a dialog, but every message type
                        // still goes through the Realm update below.
                        var message = gson.fromJson(payload, Message::class.java)

                        if(message.getMessageType() == Enums.MessageType.TextOnly
                            || message.getMessageType() == Enums.MessageType.ImageSticker
                            || message.getMessageType() == Enums.MessageType.TradeAccepted
                            || message.getMessageType() == Enums.MessageType.TradeUnaccepted
                            || message.getMessageType() == Enums.MessageType.TradeEnded
                            || message.getMessageType() == Enums.MessageType.TradeStarted){
                            viewGroupWeakReference.get()?.let {
                                MqttManager.ShowMqttInAppDialog(it, topic, deepLinkLocationType, message, null)
                            }
                        }

                        val threadUIRealm = RealmManager.defaultRealm // toss these REALM calls to backgrounded as well, no need on the UI thread.
                        // Persistence depends on the chat already being stored. When no chat
                        // matches chatUUID, the message is not written and no counts change.
                        val chat = threadUIRealm.where(Chat::class.java).equalTo("uuid", message.chatUUID).findFirst()

                        if (chat != null) {
                            threadUIRealm.beginTransaction()
                            // message is reassigned to the managed copy that copyToRealmOrUpdate
                            // returns. The trade calls further down therefore receive the stored
                            // object.
                            message = threadUIRealm.copyToRealmOrUpdate(message)
                            // This guard stops a redelivered message from being counted twice. For
                            // example, with 2 unread and a new uuid, the count becomes 3; if the
                            // same uuid arrives again, the last message already matches and the
                            // count stays at 3.
                            if (chat.lastMessageModel == null || chat.lastMessageModel?.uuid != message.uuid) {
                                chat.countUnreadMessages = chat.countUnreadMessages + 1
                                chat.lastMessageModel = message
                                chat.modifiedDate = message.timestamp
                                threadUIRealm.copyToRealmOrUpdate(chat)
                            }
                            threadUIRealm.commitTransaction()
                        }

                        if (deepLinkLocationType == Enums.DeepLinkLocationType.Trade) {
                            val tradeIdInt = topic.let {
                                // The trade id is cut out from between "trades/" and "/messages".
                                // For example, "x/trades/123/messages" gives start = index of
                                // "trades/" + 7 and end = the index of "/messages", which yields
                                // "123" and then 123. If either marker is absent, or the text
                                // between them is not numeric, substring or parseInt throws.
                                val startOfTopicId = it.indexOf("trades/") + "trades/".length
                                val endOfTopicId = it.indexOf("/messages")
                                val tradeId = topic.substring(startOfTopicId, endOfTopicId)
                                Integer.parseInt(tradeId)
                            } // world class hack not accurancy garunteeed yet.

                            // attempt to get the userid and status from the payload in same call.
                            val jsonObject = gson.fromJson(payload, JsonObject::class.java)
                            // The payload is parsed a second time as raw JSON to read the "id-u"
                            // and "k" fields. If a field is absent, get returns null and reading
                            // asInt fails.
                            val updateUserId = jsonObject.get("id-u").asInt
                            val newStatusId = jsonObject.get("k").asInt

                            // Status 30 means the trade has to be created locally first.
                            if (newStatusId == 30) {
                                // Status 30 builds a new local trade. Any other status goes to
                                // updateLocalTradeStatus, which silently skips trades that are not
                                // already stored.
                                createDummyLocalTrade(tradeIdInt, updateUserId, message) // Creates a fallback local trade.
                            } else {
                                updateLocalTradeStatus(tradeIdInt, updateUserId, newStatusId, message) // status may have changed, to be safe- even if actually a chat message.
                            }
                        }
                    }
                    Enums.DeepLinkLocationType.ShelfieViewer -> {
                        viewGroupWeakReference.get()?.let {
                                // ShelfieViewer shows the generic deep-link dialog, without the
                                // profile refresh that the next branch performs.
                                val deepLinkMqtt = gson.fromJson(payload, DeepLinkMqtt::class.java)
                                MqttManager.ShowMqttInAppDialog(it, topic, deepLinkLocationType, null, deepLinkMqtt)
                        }
                    }
                    Enums.DeepLinkLocationType.FriendList, Enums.DeepLinkLocationType.Profile,
                    Enums.DeepLinkLocationType.Channel, Enums.DeepLinkLocationType.Bundle,
                    Enums.DeepLinkLocationType.Set, Enums.DeepLinkLocationType.CoinStore,
                    Enums.DeepLinkLocationType.Feed, Enums.DeepLinkLocationType.FreeBundle -> {


                        // After the dialog is shown, the current fragment of the most recently
                        // resumed activity is refreshed if it is a RemoteUserProfileFragment. No
                        // user ids are compared, so any remote profile on screen reloads. This
                        // whole branch is skipped once the view is gone.
                        viewGroupWeakReference.get()?.let {
                            val deepLinkMqtt = gson.fromJson(payload, DeepLinkMqtt::class.java)
                            MqttManager.ShowMqttInAppDialog(it, topic, deepLinkLocationType, null, deepLinkMqtt) // TODO, we need a seperate isthistopicforviewgroup call here, each custom dialog can handle inapp mqtt where necessary instead of this default class doing it all.

                            //The MQTT came in while I was looking at the profile of the user who it came from. Reload it.
                            ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()?.getCurrentObtaniaBaseFragment()?.let {
                                if(it is RemoteUserProfileFragment){
                                    (it as BaseProfileFragment).onRefresh()
                                }
                            }
                        }
                    }
                    // TradeList payloads get no handling here, and refreshBadgeCounts also does
                    // nothing for this type.
                    Enums.DeepLinkLocationType.TradeList -> {  }
                    Enums.DeepLinkLocationType.CashAccountDialog -> {
                        scope.launch {

                            // The payload is parsed on the Default dispatcher. The repository
                            // update and the UI work that follow resume in the scope's own
                            // context.
                            val cashAccountMqtt = withContext(Dispatchers.Default) {
                                gson.fromJson(payload, CashAccountMqtt::class.java)
                            }
                            // The KYC value from the payload is stored first. The returned value
                            // is then compared with the payload's kyc, and the alert is shown only
                            // when the two differ.
                            val user = userRepository.updateKycValue(cashAccountMqtt.userID, cashAccountMqtt.kyc)

                            //Show alert only is status changed.
                            if (user != cashAccountMqtt.kyc){
                                // With no resumed activity available, the KYC alert is dropped.
                                // The repository update above has already been applied by this
                                // point.
                                val obtaniaBaseActivity = ApplicationActivityHolder.getMostRecentlyResumedActivity() ?: return@launch
                                // whenResumed suspends until the activity is resumed, so the
                                // fragment lookups and the dialog show happen in a resumed state.
                                obtaniaBaseActivity.whenResumed {
                                    val fragmentManager = obtaniaBaseActivity.supportFragmentManager
                                    val dialogFound = fragmentManager.findFragmentByTag("CashAccountDF")
                                    val isInWalletFragment = fragmentManager.findFragmentByTag("WalletFrag")

                                    //Refresh cash balance
                                    if(isInWalletFragment != null) {
                                        // Cash stats are refetched in a child coroutine, and only
                                        // when a fragment tagged "WalletFrag" is present.
                                        this.launch {
                                            userRepository.getLocalUserCashStats(cashAccountMqtt.userID)
                                        }
                                    }

                                    // The tag lookup stops a second CashAccountDialogFragment from
                                    // stacking on top of one that is already showing.
                                    if (dialogFound == null) {
                                        // Safe to show
                                        CashAccountDialogFragment.newInstance().show(obtaniaBaseActivity.supportFragmentManager, "CashAccountDF")
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        // Any type not handled above shows the generic deep-link dialog. The elvis
                        // return only ends onReceive early when the view is gone, and nothing
                        // follows this branch anyway.
                        viewGroupWeakReference.get()?.let {
                            val deepLinkMqtt = gson.fromJson(payload, DeepLinkMqtt::class.java)
                            MqttManager.ShowMqttInAppDialog(it, topic, deepLinkLocationType, null, deepLinkMqtt)
                        } ?: return
                    }
                }
            }


        }

    }
}
