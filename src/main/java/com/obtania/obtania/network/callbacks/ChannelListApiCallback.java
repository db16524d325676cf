/*
 * Stores a returned channel list in Realm. It can first compute how much each channel's collection
 * value changed since the value kept in app preferences. The boolean constructor can turn saving
 * off entirely.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.managers.RealmManager;

import io.realm.Realm;

import java.util.ArrayList;

public class ChannelListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Channel>>>
{
	/**
	 * When false, no delta is computed and nothing is written to preferences; only subclasses or
	 * same-package code can set it.
	 */
	protected boolean updateCollectionValue = false;
	private boolean saveChannels = true;
	

	@Override
	public void fixAndCommitResults(ObtaniaResponse<ArrayList<Channel>> arrayListObtaniaResponse)
	{
		if(!saveChannels) return;
		if(updateCollectionValue)
		{
			AppPrefs appPrefs = AppPrefs.getInstance();

			for(Channel channel : arrayListObtaniaResponse.results)
			{
				long old_count = appPrefs.retrieveChannelCollectionValue(channel.identifier);
				// -1 marks a channel with no stored value, which gives a delta of 0; for example,
				// stored 40 and new 55 give 15. The new value is then stored for the next
				// comparison.
				if(old_count == -1L)
					channel.collectionValueDelta = 0L;
				else
					channel.collectionValueDelta = channel.getCollectionValue() - old_count;
				appPrefs.storeChannelCollectionValue(channel.identifier, channel.getCollectionValue());
			}
		}

		Realm realm = RealmManager.getDefaultRealm();
		realm.beginTransaction();
		realm.copyToRealmOrUpdate(arrayListObtaniaResponse.results);
		realm.commitTransaction();
		realm.close();
	}

	public ChannelListApiCallback(boolean saveChannels)
	{
		// This constructor passes no refresh interface to the base.
		super(null);
		this.saveChannels = saveChannels;
	}
	
	public ChannelListApiCallback(RefreshFragmentApiCallbackInterface whichTeh)
	{
		super(whichTeh);
	}
	
	public ChannelListApiCallback(RefreshFragmentApiCallbackInterface whichTeh, int refreshId)
	{
		super(whichTeh, refreshId);
	}
	
	
}
