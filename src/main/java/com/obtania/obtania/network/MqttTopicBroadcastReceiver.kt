package com.obtania.obtania.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PatternMatcher
import android.text.TextUtils
import android.util.Pair
import com.obtania.networking.mqtt.MqttTopicHandler
import com.obtania.obtania.core.ApplicationContextHolder
import java.util.HashMap

open class MqttTopicBroadcastReceiver(private val priorityLevel: Int) : BroadcastReceiver() {
    private val topics: MutableMap<Pair<String, String>, MqttTopicHandler?> = HashMap()
    private val intentFilterTopicsToMqttTopicLists: MutableMap<String, ArrayList<String>> = HashMap()
    var intentFilter = createIntentFilter()
        private set
    private var isRegistered = false
    private var registeredContext: Context? = null

    /**
     * Whether a topic handler's handle callback was triggered in the last onReceive.
     */
    protected var topicWasHandledInBaseOnReceive = false
        private set

    private fun createIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter("MQTT_INTENT_ACTION")
        intentFilter.addDataScheme("content")
        intentFilter.addDataAuthority("com.obtania.obtania", null)
        intentFilter.priority = priorityLevel
        return intentFilter
    }

    /**
     * Add topics equal to path sections to this receiver. This will create a obtania specific path for example
     * if you pass in
     * "some-path" the obtania specific path will become content://com.obtania.obtania/some-path.
     *
     *
     * If you add the same [MqttTopicHandler] and path then the handler that was added first
     * will be the only handler to actually receive the handle callback.
     * @param topicStrings The topics to create mqtt intent filters for.
     */
    fun addTopicHandler(handler: MqttTopicHandler?, vararg topicStrings: String): MqttTopicBroadcastReceiver {
        for (topic in topicStrings) {
            addTopicHandler(handler, Pair(topic, topic))
        }
        return this
    }

    /**
     * Add to [MqttTopicHandler] and [Pair] one it's mqtt topic part and one of it's uri path part.
     * The uri path will create a specific path for example
     * if you pass in
     * "some-path" the obtania specific path will become content://com.obtania.obtania/some-path.
     *
     *
     * If you add the same [MqttTopicHandler] and path then the handler that was added first
     * will be the only handler to actually receive the handle callback.
     * @param handler The handler to receiver the data when the mqtt topic comes in.
     * @param pairsOfMqttTopicStringsAndIntentFilterTopicStrings The pair of mqtt topic strings and the topic they are represented by in the intent filter
     */
    fun addTopicHandler(
        handler: MqttTopicHandler?,
        vararg pairsOfMqttTopicStringsAndIntentFilterTopicStrings: Pair<String, String>
    ): MqttTopicBroadcastReceiver {
        for (pairOfMqttTopicStringsAndIntentFilterTopicStrings in pairsOfMqttTopicStringsAndIntentFilterTopicStrings) {
            // The first handler added for a pair wins; a later add with the same pair leaves the
            // filter and the subscriptions unchanged.
            if (topics[pairOfMqttTopicStringsAndIntentFilterTopicStrings] == null) {
                topics[pairOfMqttTopicStringsAndIntentFilterTopicStrings] = handler
                intentFilter.addDataPath("/" + pairOfMqttTopicStringsAndIntentFilterTopicStrings.second, PatternMatcher.PATTERN_SIMPLE_GLOB)
                // Before registration, nothing is subscribed here; register subscribes to every
                // stored topic later.
                if (isRegistered) {
                    MqttManager.getMQTTManagerInstance().subscribe(pairOfMqttTopicStringsAndIntentFilterTopicStrings.first)
                }
            }
        }
        return this
    }

    /**
     * @param handler                The handler to receive the data of the mqtt topics added for this intent filter topic.
     * @param intentFilterTopicString The string used to set the path in the uri (The section after the
     * last "/").
     */
    fun addSingleIntentFilterToMultipleTopicHandler(
        handler: MqttTopicHandler?, intentFilterTopicString: String,
    ): MqttTopicBroadcastReceiver {
        // An empty MQTT half marks this entry as a multi-topic holder; register and unregister use
        // that empty first to tell such entries apart.
        val pairForTopicsMap: Pair<String, String> = Pair("", intentFilterTopicString)
        val topicHandler = topics[pairForTopicsMap]
        if (topicHandler == null) {
            topics[pairForTopicsMap] = handler
            intentFilterTopicsToMqttTopicLists[intentFilterTopicString] = ArrayList()
            intentFilter.addDataPath("/" + pairForTopicsMap.second, PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        return this
    }

    /**
     * Add specific mqtt topic to listen for and the intent filter topic string of the intent filter that
     * has been set up and can be used to do this.
     * @param intentFilterTopicString The string to match to the intent filter that has been setup, should be the same string
     * used in [addSingleIntentFilterToMultipleTopicHandler].
     * @param mqttTopicString         The topic to listen for on the server.
     */
    fun addMqttTopicToExistingMqttTopicHandler(
        intentFilterTopicString: String, mqttTopicString: String,
    ): MqttTopicBroadcastReceiver? {
        // Returns null both when the receiver is not registered and when the intent filter topic
        // was never set up, so callers cannot chain calls after either case.
        if (!isRegistered) {
            return null
        }
        val topicPairKey: Pair<String, String> = Pair("", intentFilterTopicString)
        val topicHandler = topics[topicPairKey]
        if (topicHandler == null) {
            return null
        }
        val mqttTopics = intentFilterTopicsToMqttTopicLists[intentFilterTopicString]
        // Non-null because addSingleIntentFilterToMultipleTopicHandler creates the list in the
        // same step that stores the handler.
        mqttTopics!!.add(mqttTopicString)
        MqttManager.getMQTTManagerInstance().subscribe(mqttTopicString)
        return this
    }

    /**
     * Clear any mqtt topics that have been added to the saved intent filter topic if there have been any.
     * Will cause all the topic handlers to no long be called for that topic and unsubscribe from that topic.
     *
     *
     * @param intentFilterTopicString The string of the intent filter topic that has previously been added.
     */
    fun clearMqttTopicsForExistingMqttTopicHandler(intentFilterTopicString: String): MqttTopicBroadcastReceiver? {
        if (!isRegistered) {
            return null
        }
        val topicPairKey: Pair<String, String> = Pair("", intentFilterTopicString)
        val topicHandler = topics[topicPairKey]
        if (topicHandler == null) {
            return null
        }
        val mqttManager = MqttManager.getMQTTManagerInstance()
        val mqttTopics = intentFilterTopicsToMqttTopicLists[intentFilterTopicString]
        for (topic in mqttTopics!!) {
            mqttManager.unsubscribe(topic)
        }
        mqttTopics.clear()
        return this
    }

    override fun onReceive(context: Context, intent: Intent) {
        topicWasHandledInBaseOnReceive = false
        // Aborting first stops this ordered broadcast from reaching lower-priority receivers, even
        // when no handler here matches.
        abortBroadcast()
        val bundle = intent.extras ?: return
        val topic = bundle.getString("EXTRA_TOPIC", "")
        val payload = bundle.getString("EXTRA_PAYLOAD", "")
        for (entry in topics.entries) {
            val value = entry.key.second
            val handler = entry.value
            // The intent filter path is compiled as a regex and must match the whole topic.
            // Entries from HashMap iteration have no fixed order, so when several entries match,
            // any one of them may be the one that runs.
            if (value.toRegex().matches(topic)) {
                if (handler == null) {
                    continue
                }
                handler.handle(topic, payload, bundle)
                topicWasHandledInBaseOnReceive = true
                // At most one handler runs per broadcast. A matching entry with a null handler is
                // skipped, and the search continues.
                break
            }
        }
    }

    @JvmOverloads
    fun register(context: Context = ApplicationContextHolder.context): MqttTopicBroadcastReceiver {
        if (!isRegistered) {
            // From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported;
            // not-exported keeps other apps from delivering to it. Before that, the app's own
            // signature permission does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(this, intentFilter, context.packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
            }
            registeredContext = context
            isRegistered = true
        }
        val mqttManager = MqttManager.getMQTTManagerInstance()
        // Calling register again on a registered receiver re-subscribes every topic but does not
        // register the receiver a second time.
        for (mqttTopicEntry in topics.keys) {
            if (TextUtils.isEmpty(mqttTopicEntry.first)) {
                continue
            }
            mqttManager.subscribe(mqttTopicEntry.first)
        }
        return this
    }

    /**
     * Unregisters this MQTT topic broadcast receiver and makes sure to unregister
     * the mqtt topic subscriptions for this broadcast
     */
    fun unregister(): MqttTopicBroadcastReceiver {
        val mqttManager = MqttManager.getMQTTManagerInstance()
        // This has to run before isRegistered is cleared, because
        // clearMqttTopicsForExistingMqttTopicHandler does nothing once the receiver is
        // unregistered.
        for (mqttTopicEntry in topics.keys) {
            if (TextUtils.isEmpty(mqttTopicEntry.first)) {
                val intentFilterTopic = mqttTopicEntry.second
                clearMqttTopicsForExistingMqttTopicHandler(intentFilterTopic)
                continue
            }
            mqttManager.unsubscribe(mqttTopicEntry.first)
        }
        if (this.isRegistered) {
            // Unregisters with the same context that register was given.
            (registeredContext ?: ApplicationContextHolder.context).unregisterReceiver(this)
            registeredContext = null
            isRegistered = false
        }
        return this
    }
}
