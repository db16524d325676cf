/*
 * Handles the reply to a channel follow toggle. The JSON results are parsed into a Channel, and
 * its follow state is applied to the notification topic "channels_" plus the channel id. When the
 * manager says subscriptions should be delayed, the topic and flag are saved in AppPrefs.
 * Otherwise the subscription is prepared immediately, and a favorite analytics event is logged
 * only when following.
 */
package com.obtania.obtania.network.badcallbacks;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.network.callbacks.ChannelApiCallback;
import com.obtania.obtania.notifications.ObtaniaAmazonSNSManager;

public class ChannelToggleApiCallback extends ChannelApiCallback {
    public void onGotChannel(Channel channel) {
        // For example, channel 42 gives the topic "channels_42".
        String topic = "channels_" + channel.identifier;

        if (ObtaniaAmazonSNSManager.shouldDelayChannelSubscription()) {
            // Saves the topic and follow flag instead of subscribing now.
            AppPrefs.getInstance().addToDelaySubscribeNotifications(topic,channel.isUserFollowing);
        } else {
            ObtaniaAmazonSNSManager.prepareSubscribeToTopic(topic,channel.isUserFollowing);
            if (channel.isUserFollowing) {
                AnalyticsLibraryManager.INSTANCE.trackChannelFavorite(channel.identifier, channel.title);
            }
        }
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<JsonObject> jsonObjectObtaniaResponse) {
        super.onSuccessResult(jsonObjectObtaniaResponse);

        JsonElement results = jsonObjectObtaniaResponse.results;

        // The superclass handler has already run; null or unparsable results leave topic
        // subscriptions untouched.
        if (results == null)
        {
            return;
        }

        Channel channel = GsonUtils.fromJson(results, Channel.class);

        if (channel == null)
        {
            return;
        }

        onGotChannel(channel);
    }
}
