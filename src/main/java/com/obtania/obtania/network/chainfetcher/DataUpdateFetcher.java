/*
 * Relinks data already stored for the given channels and does no network work. During commit it
 * looks up each channel by identifier, then that channel's ObtaniaSet rows by channelId, then each
 * set's Obtania rows by obtaniaSetIdentifier. It links each obtania to its set and each set to its
 * channel. FetcherManager commits fetchers in the order they were added, so this fetcher sees rows
 * that earlier fetchers wrote in the same transaction.
 */
package com.obtania.obtania.network.chainfetcher;

import com.obtania.networking.ApiRequest;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class DataUpdateFetcher extends Fetcher<Channel> {


	/**
	 * Kept free of duplicates by the list constructor.
	 */
	private ArrayList<Integer> channelIdsToUpdate = new ArrayList<>();
	public DataUpdateFetcher(Integer channelId) {
		this(new ArrayList<Integer>());
		channelIdsToUpdate.add(channelId);
	}

	public RealmResults<Channel> getRealmData(Realm realm) {
		// Only channels already present in Realm are returned, so ids that have no stored channel
		// are silently skipped.
		return realm.where(Channel.class).in("identifier", channelIdsToUpdate.toArray(new Integer[channelIdsToUpdate.size()])).findAll();
	}
	public DataUpdateFetcher(ArrayList<Integer> channelIds) {
		for (int channelId : channelIds) {
			// Removes repeated ids, so [5, 5, 7] is stored as [5, 7].
			if (!channelIdsToUpdate.contains(channelId)) {
				channelIdsToUpdate.add(channelId);
			}
		}
	}

	@Override
	public boolean onExecute(ApiRequest.ApiService service) {
		// No download step is needed. Returning false means FetcherManager never retries it.
		return false;
	}

	@Override
	public void onCommit(Realm realm) {
		RealmResults<Channel> channels = getRealmData(realm);

		for (Channel channel : channels) {
			RealmResults<ObtaniaSet> obtaniaSets = realm.where(ObtaniaSet.class).equalTo("channelId", channel.identifier).findAll();
			for (ObtaniaSet obtaniaSet : obtaniaSets) {
				RealmResults<Obtania> quidds = realm.where(Obtania.class).equalTo("obtaniaSetIdentifier", obtaniaSet.getIdentifier()).findAll();
				for (Obtania obtania : quidds) {
					// The link is set on both sides, so the obtania points to its set and the set
					// lists the obtania.
					obtania.obtaniaSet = obtaniaSet;
					obtaniaSet.addObtania(obtania);
				}
				// Each set is attached to its channel after its obtania have been linked.
				obtaniaSet.setChannel(channel);
			}
		}
	}
}
