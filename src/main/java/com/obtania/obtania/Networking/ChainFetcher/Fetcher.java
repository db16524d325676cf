/*
 * Base for a two-step job: onExecute fetches through the API service, then onCommit writes inside
 * FetcherManager's Realm transaction.
 */
package com.obtania.obtania.Networking.ChainFetcher;

import com.obtania.networking.ApiRequest;

import io.realm.Realm;
import io.realm.RealmModel;

public abstract class Fetcher<T extends RealmModel>
{

	Fetcher() {}

	public abstract boolean onExecute( final ApiRequest.ApiService service );

	public abstract void onCommit( Realm realm );

}
