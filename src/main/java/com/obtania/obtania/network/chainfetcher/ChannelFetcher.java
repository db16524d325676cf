/*
 * Downloads channel details for a list of channel ids in the network phase and writes them to
 * Realm in the commit phase. Each id is requested synchronously together with the local user id,
 * which is read from AppPrefs once at construction. Usable responses are held in a SparseArray
 * keyed by channel id. onCommit copies or updates each held channel inside the transaction that
 * FetcherManager opens.
 */
package com.obtania.obtania.network.chainfetcher;

import android.util.SparseArray;

import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.realm.Channel;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

public class ChannelFetcher extends Fetcher<Channel> {

	private ArrayList<Integer> channelToFetch;
	/**
	 * If an id appears twice, the later response replaces the earlier one under the same key.
	 */
	private SparseArray<Channel> channelsById = new SparseArray<>();
	private int localUserId;

	public ChannelFetcher(Integer channelId) {
		// Delegates with an empty list, then adds the single id to it.
		this(new ArrayList<Integer>());
		this.channelToFetch.add(channelId);
	}

	public ChannelFetcher(ArrayList<Integer> channelsToFetch) {
		this.channelToFetch = channelsToFetch;
		this.localUserId = AppPrefs.getInstance().retrieveLocalUserId();
	}

	@Override
	public boolean onExecute(ApiRequest.ApiService service) {
		for (int channelId : channelToFetch) {
			try {
				fetchChannel(service, channelId);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Returning false tells FetcherManager that no retry is needed, so each id is requested
		// once per run.
		return false;
	}

	private void fetchChannel(ApiRequest.ApiService service, int channelId) throws IOException {
		Response<ObtaniaResponse<Channel>> resp = service.getChannelDetailWithUserId(localUserId, channelId).execute();
		// A failed status, a null body or null results leave the channel out, so onCommit does not
		// write it.
		if (resp.isSuccessful() && resp.body() != null && resp.body().results != null) {
			this.channelsById.put(channelId, resp.body().results);
		}
	}

	@Override
	public void onCommit(Realm realm) {
		for (int i = 0; i < channelsById.size(); i++) {
			realm.copyToRealmOrUpdate(channelsById.valueAt(i));
		}
	}
}
