package com.obtania.obtania.network.chainfetcher;

import com.obtania.networking.ApiRequest;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Fetchers run in two phases: network work in onExecute, then Realm writes in onCommit inside one
 * shared transaction.
 */
public abstract class Fetcher<T extends RealmModel> {

	Fetcher() {
		// Package-private so only fetchers in this package can extend it
	}

	/**
	 * @return boolean indicating error
	 */
	public abstract boolean onExecute(ApiRequest.ApiService apiService);
	public abstract void onCommit(Realm realm) ;
}
