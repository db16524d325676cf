/*
 * Binds the JSON-object callback to the Channel model by passing Channel.class to its constructor.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.Channel;

public class ChannelApiCallback extends JSONObjectApiCallback<Channel> {
    public ChannelApiCallback() {
        super(Channel.class);
    }
}
