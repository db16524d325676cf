/*
 * Keeps one MQTT connection for the app and runs publish, subscribe and unsubscribe requests
 * through it one at a time, in the order they were queued. It also shows incoming MQTT
 * notifications as sliding in-app banners. Callers reach the singleton through
 * getMQTTManagerInstance, queue requests, and call reconnect to connect. Queued actions run only
 * while the client is connected, and a successful connect starts them running again. A failed
 * connect retries after five seconds. Two atomic flags keep at most one action loop and one
 * reconnect attempt running.
 */
package com.obtania.obtania.network

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.mqtt.MQTTLogger
import com.obtania.networking.mqtt.MqttDataHolder
import com.obtania.networking.mqtt.SslUtil
import com.obtania.networking.mqtt.Topic
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.components.viewmodels.ApplicationViewModel
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.OnActivityResumeRunnable
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenActivity
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.enums.Enums.DeepLinkLocationType
import com.obtania.obtania.enums.Enums.LedgerType
import com.obtania.obtania.enums.Enums.MessageType
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.ext.localUser
import com.obtania.obtania.models.mqtt.CoinMqtt
import com.obtania.obtania.models.mqtt.DeepLinkMqtt
import com.obtania.obtania.models.realm.Message
import com.obtania.obtania.network.mqttaction.MqttAction
import com.obtania.obtania.network.mqttaction.Publish
import com.obtania.obtania.network.mqttaction.Subscribe
import com.obtania.obtania.network.mqttaction.Unsubscribe
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.notifications.ObtaniaMqttCallback
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * The constructor is private, so the only instance is the one the companion's lazy property
 * builds.
 */
class MqttManager private constructor() {

    /**
     * The values 0, 1 and 2 are the three MQTT quality-of-service levels.
     */
    enum class Qos(var value: Int) {
        At_Most_Once(0), At_Least_Once(1), Exactly_Once(2)

    }

    /**
     * A SupervisorJob stops a failing child coroutine from cancelling its siblings or the scope.
     * The scope runs on Main, but most launches here switch to Default.
     */
    private val mqttJob = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + mqttJob)



    /**
     * Built on first access, which is when broker and device id are read. The device id is the
     * MQTT client id, and MemoryPersistence keeps in-flight message state in memory only. Incoming
     * messages and connection events go to ObtaniaMqttCallback.
     */
    val mqttAndroidClient : MqttAndroidClient by lazy {
        MqttAndroidClient(ObtaniaApplication.getStaticContext(), broker, ObtaniaApplication.getDeviceId_2(), MemoryPersistence()).apply {
            setCallback(ObtaniaMqttCallback())
        }
    }

    //<topic, numSubscriptions>  Tracks how many subscriptions we have to each topic so we know when to unregister and when to re-register
    val subscribedTopics = hashMapOf<String, Int>()

    /**
     * A FIFO of pending actions. The head stays in the queue while it runs and is removed only
     * after it finishes.
     */
    private val actionQueue = ConcurrentLinkedQueue<MqttAction>()

    /**
     * True while a processNextAction coroutine owns the queue. compareAndSet on it keeps callers
     * on different threads from running two loops.
     */
    private var isProcessingActions = AtomicBoolean(false)
    /**
     * True from the first reconnect call until a connect succeeds or connectInternal decides not
     * to connect.
     */
    private var isReconnecting = AtomicBoolean(false)


    /**
     * Returns at once after launching a coroutine on Default. That coroutine checks for an
     * existing connection and stored credentials, builds the TLS options and calls connect only
     * while the latest activity is resumed. Every path that does not reach a connect call clears
     * isReconnecting.
     */
    @Throws(MqttException::class)
    private fun connectInternal() {
        coroutineScope.launch(Dispatchers.Default) {
            MQTTLogger.log("... Trying to connect.")
            // Each return below that starts no connect clears the reconnect flag (onSuccess clears it after a
            // connect), so the next reconnect, from a later resume or a lost connection, tries again.
            if (mqttAndroidClient.isConnected) {
                isReconnecting.set(false)
                return@launch
            }
            val mqttConnectOptions = MqttConnectOptions()
            val prefs = AppPrefs.getInstance()

            val username = prefs.retrieveLocalUsername()
            val jwt = prefs.retrieveJwt()


            // Without a stored username and JWT no connect is attempted and no retry is scheduled;
            // a later reconnect is needed once the user is logged in.
            if (username.isNullOrEmpty() || jwt.isNullOrEmpty()) {
                isReconnecting.set(false)
                return@launch
            }
            // The broker user name is the numeric local user id, not the username checked above.
            // The username only gates whether a connect is tried.
            mqttConnectOptions.userName = prefs.retrieveLocalUserId().toString()
            val password: CharArray = jwt.toCharArray()
            mqttConnectOptions.password = password
            // Paho reads the keep-alive in seconds, so the broker expects a ping at least every 30
            // seconds.
            mqttConnectOptions.keepAliveInterval = 30
            try {
                // The TLS socket factory is built from the CA file in raw resources. If that
                // fails, no connect and no retry happen.
                mqttConnectOptions.socketFactory = SslUtil.getSocketFactory(R.raw.ca_file)
            } catch (e: Exception) {
                isReconnecting.set(false)
                return@launch
            }
            // Only connect while the most recently resumed activity is in the foreground
            ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()?.let {activity ->
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    try {
                        // Connect is asynchronous; its outcome arrives in mqttActionListener.
                        mqttAndroidClient.connect(mqttConnectOptions, null, mqttActionListener)
                    } catch (e: Exception) {
                        MQTTLogger.log("Connect call failed")
                        e.printStackTrace()
                        isReconnecting.set(false)
                    }
                } else {
                    MQTTLogger.log("Not in foreground not connecting")
                    isReconnecting.set(false)
                }
            } ?: isReconnecting.set(false)
        }
    }

    private val mqttActionListener: IMqttActionListener = object : IMqttActionListener {

        // Clears the reconnect flag first so a later lost connection can start a new reconnect.
        // processActions then runs anything queued while the client was offline.
        override fun onSuccess(asyncActionToken: IMqttToken) {
            MQTTLogger.log("Connection successful.")
            isReconnecting.set(false)
            processActions()
        }

        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
            exception.printStackTrace()
            MQTTLogger.log("Connection failure!")
            // This calls reconnectInternal directly rather than reconnect, so isReconnecting stays
            // true. Outside reconnect calls are therefore ignored while this retry loop repeats
            // every 5000 ms, until a connect succeeds or connectInternal stops without connecting.
            reconnectInternal(5000)
        }
    }

    /**
     * Entry point for every enqueue and for a successful connect. Only the caller that flips the
     * flag from false to true starts a loop; other calls return at once because the running loop
     * will reach their action.
     */
    private fun processActions() {
        // Attempt to start processing the next action
        if (isProcessingActions.compareAndSet(false, true)) {
            processNextAction()
        }
    }

    /**
     * One step of the loop, in its own coroutine on Default: it peeks the head, runs it, removes
     * it, clears the flag and calls processActions again. The queue is thus drained one action per
     * coroutine while holding the flag.
     */
    private fun processNextAction() {
        coroutineScope.launch(Dispatchers.Default) {
            val action = actionQueue.peek()
            if (action == null) {
                //Nothing left to do
                MQTTLogger.log("Out of work to do")
                isProcessingActions.set(false)
                // An action added after peek returned null but before the flag was cleared would
                // have lost its compareAndSet. This re-check picks that action up.
                if (actionQueue.isNotEmpty()) {
                    processActions()
                }
                return@launch
            }

            // The action stays at the head, so it runs first after the next successful connect
            // calls processActions.
            if (!mqttAndroidClient.isConnected) {
                MQTTLogger.log("${action.actionName} called without a connection ...")
                //Just bail and let the on connect go
                isProcessingActions.set(false)
                return@launch
            }

            // The qualified this is needed because the lambda's own receiver is the
            // CoroutineScope.
            action.run(this@MqttManager)
            // Only this loop removes items, so the head polled here is the action that just ran.
            actionQueue.poll() // Remove the action from the queue after execution
            isProcessingActions.set(false)
            processActions() // Process the next action
        }
    }

    /**
     * Example: a count of 2 becomes 1 and is stored, while a count of 1 becomes 0 and the key is
     * removed. Between them, these two methods never leave a zero count in the map. A missing
     * topic is only logged.
     */
    fun decrementTopic(topic: String) {
        val numSubscriptions = subscribedTopics[topic]
        if (numSubscriptions == null) {
            MQTTLogger.log("Attempting to decrementing subscription count below 0 for topic: $topic")
        } else {
            val numSubscriptionsAdjusted = numSubscriptions - 1
            if (numSubscriptionsAdjusted == 0) {
                subscribedTopics.remove(topic)
            } else {
                subscribedTopics[topic] = numSubscriptionsAdjusted
            }
            MQTTLogger.log("Decrementing subscription count to $numSubscriptionsAdjusted for topic: $topic")
        }
    }

    fun incrementTopic(topic: String) {
        val prevSubscriptions = subscribedTopics[topic]
        // A topic not yet in the map starts at 0, so its first increment stores 1.
        val newValue = (prevSubscriptions ?: 0) + 1
        subscribedTopics[topic] = newValue
        MQTTLogger.log("Incrementing subscription count to $newValue for topic: $topic")

    }

    /**
     * Queues the publish and starts the loop. If the client is offline, the publish waits in the
     * queue until a connect succeeds.
     */
    fun publish(topic: String, payload: String) {
        actionQueue.add(Publish(topic, payload))
        processActions()
    }

    fun reconnect(delay: Long) {
        // Only the first caller starts the reconnect loop; the flag is cleared in the connect
        // onSuccess callback or when connectInternal starts no connect, so later calls are ignored
        // only while a connect is under way.
        if (isReconnecting.compareAndSet(false, true)) {
            reconnectInternal(delay)
        }
    }

    /**
     * Waits initialDelay milliseconds, then calls connectInternal. If anything is thrown here, it
     * tries again after 5000 ms. This path does not check isReconnecting, so callers of this
     * method can overlap with a reconnect already in progress.
     */
    fun reconnectInternal(initialDelay: Long) {
        coroutineScope.launch(Dispatchers.Default) {
            try {
                delay(initialDelay)
                connectInternal()
            } catch (e: Throwable) {
                MQTTLogger.log("Failed to reconnect")
                e.printStackTrace()
                reconnectInternal(5000)
            }
        }
    }

    /**
     * Only queues a Subscribe action; the topic count is not touched here.
     */
    fun subscribe(topic: String) {
        actionQueue.add(Subscribe(topic))
        processActions()
    }

    fun unsubscribe(topic: String) {
        actionQueue.add(Unsubscribe(topic))
        processActions()
    }

    /**
     * The vararg overloads add one action per topic and start the loop once, after all the topics
     * are queued.
     */
    private fun subscribe(vararg topic: String) {
        for (t in topic) {
            actionQueue.add(Subscribe(t))
        }
        processActions()
    }

    private fun unsubscribe(vararg topic: String) {
        for (t in topic) {
            actionQueue.add(Unsubscribe(t))
        }
        processActions()
    }

    companion object {
        @JvmField
        val broker = getBroker()

        @get:JvmName("lazyInstance")
        private val instance : MqttManager by lazy {
            MqttManager()
        }

        // Replaces the local user placeholder in an offer message with the local username
        private fun checkUserCompletedFyberOffer(message: String?): String? {
            // A null message becomes an empty string. A message starting with "User " plus the
            // local id has every occurrence of that text replaced by the username. If the local
            // user or the username is null, null is returned.
            if (message == null) {
                return ""
            }
            val localUserPlaceHolderText = "User " + AppPrefs.getLocalUserId()
            val activity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
            activity?.getCurrentObtaniaBaseFragment()
            if (message.startsWith(localUserPlaceHolderText)) {
                return AppPrefs.getInstance().localUser?.username?.let { username ->
                    message.replace(localUserPlaceHolderText, username)
                }
            }
            return message
        }

        private fun getBroker() : String? {
            // A JVM system property overrides the broker. Otherwise the when, whose subject is a
            // fixed string, picks the URL, and any other subject value gives null.
            return System.getProperty("obtania.mqtt") ?: when ("Prod") {
                "Dev" -> "ssl://mqtts-dev.broker.example:8883"
                "Qa" -> "ssl://mqtts-qa.broker.example:8883"
                "Staging" -> "ssl://mqtts-staging.broker.example:8883"
                "Prod" -> "ssl://mqtts-prod.broker.example:8883"
                else -> null
            }
        }

        // The lazy `instance` property already owns the JVM name getInstance; this accessor takes
        // another so the two do not clash.
        @JvmName("instanceOrCreate")
        private fun getInstance() : MqttManager {
            return instance
        }

        @JvmStatic
        fun getMQTTManagerInstance(): MqttManager {
            return getInstance()
        }

        private fun refreshTransactionSummaryLiveData() {
            // The refresh is skipped when the application view model cannot be obtained.
            val applicationViewModel = ObtaniaApplication.getApplicationViewModel(ApplicationViewModel::class.java)
            applicationViewModel?.refreshTransactionSummaryCoins()
        }

        private fun shouldShowObdaDorDialog(ledgerType : Enums.LedgerType?) : Boolean {
            // True for exactly three ledger types; null or any other type gives false.
            return ledgerType == Enums.LedgerType.FreeObdaDor || ledgerType == Enums.LedgerType.InitialSignup || ledgerType == Enums.LedgerType.AdminAdjustment
        }

        /**
         * Adds the banner layout to the root in the MqttPopUps clobber group and fills in the
         * title and message. On first layout it slides the banner down, then ten seconds later
         * slides it back up and removes it. Tapping the dismiss icon or the body removes the
         * banner at once, and a body tap also forwards the click.
         */
        @JvmStatic
        fun ShowInAppDialog(
            rootViewGroup: ViewGroup,
            title: String?,
            message: String?,
            onClickListener: View.OnClickListener?
        ) {
            val notificationView: View = FloatingViewManager.addViewToRoot(rootViewGroup, R.layout.floating_view_mqtt_in_app_dialog, FloatingViewManager.ClobberGroup.MqttPopUps)
            val dismissIv = notificationView.findViewById<View>(R.id.ic_dismiss)!!
            val title_tv = notificationView.findViewById<ObtaniaTextView>(R.id.title_textview)!!
            val message_tv = notificationView.findViewById<ObtaniaTextView>(R.id.message_textview)!!
            // Read before layout; it decides whether the banner rests at the top of the content
            // area or below the status bar.
            val hasWindowInsets = rootViewGroup.fitsSystemWindows
            ObtaniaViewUtils.modifyBackground(notificationView.findViewById(R.id.ic_dismiss), ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(Color.rgb(235, 235, 235)))

            //Show
            ObtaniaViewUtils.createGlobalLayoutListener(notificationView) { view ->
                val location = IntArray(2)
                notificationView.getLocationOnScreen(location)
                val animator : ObjectAnimator
                // Example: with a height of 200, a status bar of 60 and no insets, the banner
                // slides from -200 to 70 over 500 ms. With insets it stops at 0.
                val yStart = -1f * notificationView.height
                val yGoal = if (hasWindowInsets) {
                    0f //Parent hasWindowInset and we are fitting to that location naturally
                } else {
                    ObtaniaViewUtils.getStatusBarHeight() + 10f//Add a little padding
                }
                animator = ObjectAnimator.ofFloat(notificationView, "y", yStart, yGoal)
                animator.duration = 500
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {}

                    override fun onAnimationEnd(p0: Animator) {
                        //Auto Hide
                        view?.let {notes ->
                            notes.postDelayed({
                                // The hide target clears the status bar too when insets are
                                // fitted. Example: height 200 and status bar 60 give -260 with
                                // insets and -200 without. The slide starts from the banner's
                                // current y.
                                val yStart = if (hasWindowInsets) {
                                    (notificationView.height + ObtaniaViewUtils.getStatusBarHeight()) * -1f //Parent has windowInsets so we need to go with sign
                                } else {
                                    (notificationView.height) * -1f //Parent doesn't have windowInsets so we need to go starting flush to wall
                                }

                                val animator = ObjectAnimator.ofFloat(
                                    notificationView,
                                    "y",
                                    notificationView.y,
                                    yStart
                                )
                                animator.duration = 500
                                animator.addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationStart(p0: Animator) {}

                                    override fun onAnimationEnd(p0: Animator) {
                                        val location = IntArray(2)
                                        notificationView.getLocationOnScreen(location)
                                        // The view is removed only after the slide-out animation
                                        // ends.
                                        FloatingViewManager.removeViewFromRoot(rootViewGroup, notificationView)
                                    }

                                    override fun onAnimationCancel(p0: Animator) {}

                                    override fun onAnimationRepeat(p0: Animator) {}
                                })
                                animator.start()
                            }, 10000)
                        }
                    }

                    override fun onAnimationCancel(p0: Animator) {}

                    override fun onAnimationRepeat(p0: Animator) {}
                })
                animator.start()
            }
            dismissIv.setOnClickListener(View.OnClickListener { view ->
                FloatingViewManager.removeViewFromRoot(rootViewGroup, notificationView)
            })

            notificationView.setOnClickListener(View.OnClickListener { view ->
                FloatingViewManager.removeViewFromRoot(rootViewGroup, notificationView)
                // The banner is removed before the caller's listener runs, so the listener sees it
                // already detached.
                onClickListener?.onClick(view)
            })

            title_tv.setText(title)

            // An empty or null title collapses the title view so the message moves up.
            title_tv.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
            message_tv.setText(message)
        }

        /**
         * Parses the payload as CoinMqtt and returns quietly if the parse gives null or there is
         * no userInteraction. Two ledger types return immediately. ListingSale refreshes the
         * transaction summary and returns, and the last check records analytics for coins earned
         * from ads.
         */
        fun handleCoinsReceivedMqtt(rootViewGroup: ViewGroup, dataHolder: MqttDataHolder) {
            val model: CoinMqtt = GsonUtils.fromJson(dataHolder.payload, CoinMqtt::class.java) ?: return
            val coinMetadataMqtt = model.userInteraction ?: return
            val type: Enums.LedgerType = coinMetadataMqtt.ledgerType
            if (type == LedgerType.ListingCommission) {
                return
            }
            if (type == LedgerType.RoadmapRewardCoin) {
                return
            }

            // ListingCommission and RoadmapRewardCoin have already returned above. ListingSale
            // only refreshes the transaction summary, and the result of shouldShowObdaDorDialog
            // is not used here.
            if (type == LedgerType.CoinPurchase || type == LedgerType.FreeObdaDor || type == LedgerType.BundlePurchase
                || type == LedgerType.Fyber || type == LedgerType.ListingSale || type == LedgerType.ListingPurchase
                || type == LedgerType.ChallengeAward || type == LedgerType.AdminAdjustment
                || type == LedgerType.InitialSignup) {
                if (type == LedgerType.ListingSale) {
                    refreshTransactionSummaryLiveData()
                    return
                }
                shouldShowObdaDorDialog(type)
            }
            if (type == LedgerType.Tapjoy) {
                AnalyticsLibraryManager.trackCoinsEarnedViaAds()
            }
        }

        @JvmStatic
        fun ShowMqttInAppDialog(
            rootViewGroup: ViewGroup,
            topic: String,
            type: DeepLinkLocationType?,
            messageObject: Message?,
            mqttObject: DeepLinkMqtt?
        ) {
            val context = rootViewGroup.context
            // On the splash, welcome and channel splash screens, the banner is put off until an
            // ObtaniaBaseActivity resumes. This method is then re-entered with that activity's
            // root view.
            val isOnSplashScreenOrWelcome = context is SplashScreenActivity || context is WelcomeScreenActivity || context is ChannelSplashScreenActivity
            if (isOnSplashScreenOrWelcome) {
                ObtaniaBaseActivity.addOnResumeRunnable(object : OnActivityResumeRunnable() {
                    override fun run(resumingActivity: ObtaniaBaseActivity) {
                        ShowMqttInAppDialog(resumingActivity.rootViewGroup, topic, type, messageObject, mqttObject)
                    }
                })
                return
            }
            var title = ""
            val messageContent = StringBuilder()
            // Without a Message, the text comes from the MQTT object after placeholder
            // replacement. Without either, the message stays empty.
            if (messageObject == null) {
                if (mqttObject != null) {
                    messageContent.append(checkUserCompletedFyberOffer(mqttObject.text))
                }
            } else {
                // The title is the sender's username when present; otherwise it stays empty and
                // the banner hides the title view.
                title = if (TextUtils.isEmpty(messageObject.username)) title else messageObject.username
                // This local type shadows the DeepLinkLocationType parameter only inside this
                // block. The click handler below still receives the parameter.
                val type = messageObject.getMessageType()
                if (type != null) {
                    when (type) {
                        MessageType.ImageSticker -> messageContent.append(rootViewGroup.context.getString(R.string.message_list_sticker_message_preview))
                        else -> {}
                    }
                }
                messageContent.append(messageObject.text)
            }


            var finalMessage = messageContent
            // Checked as a substring anywhere in the topic. The report-prefix check comes after
            // it, so a report topic's text wins when both match.
            if (topic.contains("achievements")) {
                finalMessage = StringBuilder("Achievement!")
            }
            if (topic.startsWith(Topic.ReportPrefix())) {
                //Log a dialog message for this user so they know it succeeded
                finalMessage = StringBuilder(ResourceManager.getResourceString(R.string.Your_report_has_been_logged_and_will_be_investigatedPeriod))
            }


            // Clicking the banner hands the topic, the deep-link location type and the MQTT object
            // to DeepLinker.
            ShowInAppDialog(rootViewGroup, title, finalMessage.toString(), View.OnClickListener { view ->
                DeepLinker.handleMqttInAppDialogDeepLinkNotification(rootViewGroup.context, topic, type, mqttObject)
            })
        }

        @JvmStatic
        fun subscribeMqttDefaultTopics(subscribe: Boolean) {
            // Returns without queuing anything when the stored local user id is negative.
            if (AppPrefs.getInstance().retrieveLocalUserId() < 0) {
                return
            }
            val mqttManager = getMQTTManagerInstance()
            // Ten topics; three of them are built from the local user id.
            val topics = arrayOf(Topic.AllChatMessages_MQTT(), Topic.NewsGeneral(), Topic.LocalUserSpecific(), Topic.UserAllTrades_MQTT(), Topic.Friend(), Topic.UserAchievements(), Topic.UserCoins(AppPrefs.getLocalUserId()), Topic.Offers(),
                // The identity check result and the cash balance, which the base activity receiver handles.
                Topic.UserKYC(AppPrefs.getLocalUserId()), Topic.UserCashBalance(AppPrefs.getLocalUserId()))
            if (subscribe) {
                // The spread call resolves to the private vararg overload. All ten actions are
                // queued before a single processActions, and the same list is used for
                // unsubscribing.
                mqttManager.subscribe(*topics)
            } else {
                mqttManager.unsubscribe(*topics)
            }
        }

    }
}
