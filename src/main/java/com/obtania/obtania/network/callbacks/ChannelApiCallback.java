/*
 * Parses responses into Channel by passing Channel.class to the JSON object callback base.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.obtania.models.realm.Channel;

public class ChannelApiCallback extends JSONObjectApiCallback<Channel>
{
	public ChannelApiCallback()
	{
		super(Channel.class);
	}
}
