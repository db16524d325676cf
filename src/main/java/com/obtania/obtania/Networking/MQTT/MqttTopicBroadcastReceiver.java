/*
 * Maps pairs of MQTT topic and data-path pattern to handlers and builds an IntentFilter whose data
 * paths are those patterns. register() registers the receiver on the application context and
 * queues subscriptions through MqttManager; unregister() queues unsubscribes and unregisters.
 * onReceive reads the topic and payload extras and calls the first handler whose pattern matches
 * the topic. Group entries with an empty topic stand for one pattern whose concrete topics are
 * added and cleared at runtime, only while registered.
 */
package com.obtania.obtania.Networking.MQTT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Pair;

import com.obtania.obtania.ObtaniaApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Receives MQTT message broadcasts and dispatches them to the handlers registered for their topics.
 * It can be registered and unregistered dynamically, subscribing and unsubscribing its topics.
 */
public class MqttTopicBroadcastReceiver extends BroadcastReceiver {
    /**
     * Key first is the topic to subscribe (empty for group entries); second is the pattern used in
     * the filter and in onReceive. Pair equality compares both elements.
     */
    HashMap<Pair<String, String>, MqttTopicHandler> topics = new HashMap<>();
    IntentFilter intentFilter;
    boolean isRegistered;
    /**
     * Set by onReceive so a subclass calling super can tell whether a handler ran.
     */
    protected boolean topicWasHandledInBaseOnReceive;
    int priority = 0;
    /**
     * Group pattern to the concrete topics subscribed for it, used to unsubscribe them on clear.
     */
    HashMap<String, ArrayList<String>> intentFilterTopicsToMqttTopicLists = new HashMap<>();

    public MqttTopicBroadcastReceiver(int priority) {
        // Assigned before createIntentFilter, which reads it.
        this.priority = priority;
        createIntentFilter();
        isRegistered = false;
    }

    private void createIntentFilter() {
        // Matches this action with content URIs on the app's authority; a path is added for each
        // pattern.
        intentFilter = new IntentFilter("MQTT_INTENT_ACTION");
        intentFilter.addDataScheme("content");
        intentFilter.addDataAuthority("com.obtania.obtania", null);
        intentFilter.setPriority(priority);
    }

    public MqttTopicBroadcastReceiver addTopicHandler(MqttTopicHandler mqttTopicHandler, String... topics) {
        for (String topic : topics) {
            // The topic serves as both the subscription and the pattern.
            addTopicHandler(mqttTopicHandler, new Pair<String, String>(topic, topic));
        }
        return this;
    }

    public MqttTopicBroadcastReceiver addTopicHandler(MqttTopicHandler mqttTopicHandler, Pair<String, String>...topics) {
        for (Pair<String, String> topicPair : topics) {
            MqttTopicHandler existingMqttTopicHandler = this.topics.get(topicPair);
            // The first handler for a pair wins; later ones for the same pair are ignored.
            if (existingMqttTopicHandler == null) {
                this.topics.put(topicPair, mqttTopicHandler);
                intentFilter.addDataPath("/" + topicPair.second, PatternMatcher.PATTERN_SIMPLE_GLOB);
                // While unregistered the subscription waits for register().
                if (isRegistered) {
                    MqttManager.getInstance().subscribe(topicPair.first);
                }
            }
        }

        return this;
    }

    public MqttTopicBroadcastReceiver addSingleIntentFilterToMultipleTopicHandler(MqttTopicHandler mqttTopicHandler, String mqttIntentFilterTopic) {
        // The empty first element marks a group entry: register skips it and unregister clears its
        // group instead.
        Pair<String, String> topicPair = new Pair<String, String>("", mqttIntentFilterTopic);
        MqttTopicHandler existingMqttTopicHandler = this.topics.get(topicPair);
        if (existingMqttTopicHandler == null) {
            this.topics.put(topicPair, mqttTopicHandler);
            this.intentFilterTopicsToMqttTopicLists.put(mqttIntentFilterTopic, new ArrayList<String>());
            intentFilter.addDataPath("/" + topicPair.second, PatternMatcher.PATTERN_SIMPLE_GLOB);
        }

        return this;
    }

    public MqttTopicBroadcastReceiver addMqttTopicToExistingMqttTopicHandler(String mqttIntentFilterTopic, String actualMqttTopic) {
        // Returns null, not this, when unregistered or the group is unknown, so chained calls must
        // check; the topic is not recorded.
        if (!isRegistered) {
            return null;
        }
        Pair<String, String> topicPair = new Pair<String, String>("", mqttIntentFilterTopic);
        MqttTopicHandler existingMqttTopicHandler = this.topics.get(topicPair);

        if (existingMqttTopicHandler == null) {
            return null;
        }

        ArrayList<String> mqttTopics = this.intentFilterTopicsToMqttTopicLists.get(mqttIntentFilterTopic);
        // Duplicates are kept, so adding a topic twice subscribes twice and unsubscribes twice on
        // clear.
        mqttTopics.add(actualMqttTopic);
        MqttManager.getInstance().subscribe(actualMqttTopic);
        return this;
    }

    public MqttTopicBroadcastReceiver clearMqttTopicsForExistingMqttTopicHandler(String mqttIntentFilterTopic) {
        if (!isRegistered) {
            return null;
        }

        Pair<String, String> topicPair = new Pair<String, String>("", mqttIntentFilterTopic);
        MqttTopicHandler existingMqttTopicHandler = this.topics.get(topicPair);

        if (existingMqttTopicHandler == null) {
            return null;
        }

        MqttManager mqttManager = MqttManager.getInstance();

        ArrayList<String> mqttTopics = this.intentFilterTopicsToMqttTopicLists.get(mqttIntentFilterTopic);
        for (String mqttTopic : mqttTopics) {
            mqttManager.unsubscribe(mqttTopic);
        }
        // Emptied after the unsubscribes are queued, so the group can be filled again.
        mqttTopics.clear();

        return this;
    }

    public MqttTopicBroadcastReceiver register() {
        if (intentFilter == null) {
            return this;
        }

        if (!isRegistered) {
            // From Android 13 a runtime receiver must declare whether it is exported; this one
            // takes only broadcasts from inside the app. Before that, the app's own signature
            // permission keeps other apps' broadcasts out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ObtaniaApplication.getStaticContext().registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                Context context = ObtaniaApplication.getStaticContext();
                context.registerReceiver(this, intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
            isRegistered = true;
        }

        // Runs on every call, even when already registered, so each call queues the subscribes
        // again.
        MqttManager mqttManager = MqttManager.getInstance();
        Set<Pair<String, String>> topics = this.topics.keySet();
        for (Pair<String, String> topicPair : topics) {
            if (TextUtils.isEmpty(topicPair.first)) {
                continue;
            }
            mqttManager.subscribe(topicPair.first);
        }

        return this;
    }

    public MqttTopicBroadcastReceiver unregister() {
        if (intentFilter == null) {
            return this;
        }

        MqttManager mqttManager = MqttManager.getInstance();
        Set<Pair<String, String>> topics = this.topics.keySet();
        // Runs before isRegistered is reset, because clearMqttTopicsForExistingMqttTopicHandler
        // does nothing once unregistered.
        for (Pair<String, String> topicPair : topics) {
            if (TextUtils.isEmpty(topicPair.first)) {
                clearMqttTopicsForExistingMqttTopicHandler(topicPair.second);
            } else {
                mqttManager.unsubscribe(topicPair.first);
            }
        }

        if (isRegistered) {
            ObtaniaApplication.getStaticContext().unregisterReceiver(this);
            isRegistered = false;
        }

        return this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        topicWasHandledInBaseOnReceive = false;
        // Aborted before the extras check, so lower-priority receivers of an ordered broadcast
        // miss it even when no handler matches.
        abortBroadcast();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        String topic = bundle.getString("EXTRA_TOPIC", "");
        String payload = bundle.getString("EXTRA_PAYLOAD", "");

        Set<Map.Entry<Pair<String, String>, MqttTopicHandler>> entries = topics.entrySet();
        for (Map.Entry<Pair<String, String>, MqttTopicHandler> entry : entries) {
            // The pattern is a Java regex over the whole topic. HashMap order is unspecified, so
            // with overlapping patterns the handler that runs is not fixed.
            if (topic.matches(entry.getKey().second) && entry.getValue() != null) {
                entry.getValue().handle(topic, payload, bundle);
                this.topicWasHandledInBaseOnReceive = true;
                break;
            }
        }

    }
}
