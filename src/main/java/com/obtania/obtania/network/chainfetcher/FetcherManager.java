/*
 * Runs a batch of fetchers on a background thread in two phases. First each fetcher's network step
 * runs in the order the fetchers were added, and is retried while it reports an error. Then every
 * fetcher's commit step runs in the same order inside a single Realm transaction. The optional
 * callback is invoked on the main thread afterwards.
 */
package com.obtania.obtania.network.chainfetcher;

import android.os.AsyncTask;

import com.obtania.networking.ApiRequest;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;

import io.realm.Realm;

import java.util.ArrayList;

public class FetcherManager extends AsyncTask<Void, Void, Void> {
	public interface Callback {
		void onFetchingFinished(FetcherManager fetcherManager);
	}

	private ArrayList<Fetcher>  fetchers = new ArrayList<>();
	private Callback            callback;
	private boolean             done = false;

	public synchronized int addFetcher(Fetcher fetcher) {
		this.fetchers.add(fetcher);
		// Returns the position of the new fetcher in the list.
		return this.fetchers.size() - 1;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// AsyncTask does not call onPostExecute after a cancel, so a cancelled run never reaches
		// the callback.
		this.done = true;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		ApiRequest.ApiService api = NetworkHelper.getApiService();
		int attempt;
		for (Fetcher fetcher : fetchers) {
			attempt = 0;
			// A true result from onExecute means an error. The call repeats while that holds, at
			// most three calls: attempt goes 1 and 2 (both below 3, so retry), then 3, which stops
			// the loop.
			while(fetcher.onExecute(api) && ++attempt < 3) {

			}
		}

		Realm realm = RealmManager.getDefaultRealm();
		// One transaction covers all commits, so they are applied together, and later fetchers can
		// see earlier fetchers' writes.
		realm.beginTransaction();

		for (Fetcher fetcher : fetchers) {
			fetcher.onCommit(realm);
		}

		realm.commitTransaction();
		realm.close();

		this.done = true;

		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);

		this.done = true;

		if(callback != null) {
			this.callback.onFetchingFinished(this);
		}
	}
}
