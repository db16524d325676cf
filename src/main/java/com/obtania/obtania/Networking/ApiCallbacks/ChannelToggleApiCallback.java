/*
 * After the channel callback handles a success, converts the JSON result to a Channel with Gson
 * and updates that channel's notification topic. A null result or a failed conversion stops the
 * method before any topic work.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.google.gson.JsonObject;
import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Networking.Notifications.ObtaniaAmazonSNSManager;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;

public class ChannelToggleApiCallback extends ChannelApiCallback {
    @Override
    public void onSuccessResult(ObtaniaResponse<JsonObject> results) {
        super.onSuccessResult(results);
        if (results.results == null) {
            return;
        }
        Channel channel = GsonUtils.fromJson(results.results, Channel.class);
        if (channel == null) {
            return;
        }
        onGotChannel(channel);
    }

    /**
     * The topic is "channels_" followed by the channel id, for example channels_12 for channel 12.
     * When shouldDelayChannelSubscription is true, the topic and follow state are queued in
     * AppPrefs. Otherwise the subscription is prepared immediately, and a favorite is tracked only
     * when the user is following.
     */
    public void onGotChannel(Channel channel) {
        String topic = "channels_" + channel.realmGet$identifier();
        if (ObtaniaAmazonSNSManager.shouldDelayChannelSubscription()) {
            AppPrefs.getInstance().addToDelaySubscribeNotifications(topic, channel.realmGet$isUserFollowing());
        } else {
            ObtaniaAmazonSNSManager.prepareSubscribeToTopic(topic, channel.realmGet$isUserFollowing());
            if (channel.realmGet$isUserFollowing()) {
                AnalyticsLibraryManager.INSTANCE.trackChannelFavorite(channel.realmGet$identifier(), channel.realmGet$title());
            }
        }
    }
}
