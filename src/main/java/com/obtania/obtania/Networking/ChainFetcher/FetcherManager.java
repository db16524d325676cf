/*
 * Runs a queue of fetchers on an AsyncTask background thread in two phases. Every fetcher's
 * onExecute network pass finishes first. Then all onCommit calls share one Realm transaction, in
 * the order the fetchers were added. The callback, if set, fires on the main thread after the
 * background work ends.
 */
package com.obtania.obtania.Networking.ChainFetcher;

import android.os.AsyncTask;

import com.obtania.networking.ApiRequest;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;

import io.realm.Realm;

import java.util.ArrayList;

public class FetcherManager extends AsyncTask<Void, Void, Void>
{
	private ArrayList<Fetcher> fetchers = new ArrayList<>();

	private boolean done = false;

	private Callback callback;

	public interface Callback {
		void onFetchingFinished( FetcherManager instance );
	}

	public FetcherManager() {}

	public void setCallback( final Callback callback )
	{
		this.callback = callback;
	}

	@Override
	protected Void doInBackground( Void... voids )
	{
		// ===================================================================================================
		// First step, fetch data
		final ApiRequest.ApiService api = NetworkHelper.getApiService();
		for( final Fetcher fetcher : this.fetchers ) {
			int remaining = 0;
			// Repeats onExecute while it returns true, at most three calls. Three trues end with
			// remaining at 3; true then false makes two calls.
			do {
				if( ! fetcher.onExecute( api ) ) break;
				remaining++;
			} while( remaining < 3 );
		}
		// ===================================================================================================

		// ===================================================================================================
		// Commit data
		Realm realm = RealmManager.getDefaultRealm();
			// One transaction for all fetchers means a later fetcher's queries see objects an
			// earlier one wrote.
			realm.beginTransaction();
			for( final Fetcher fetcher : this.fetchers ) fetcher.onCommit( realm );
			realm.commitTransaction();
		realm.close();
		this.done = true;
		// ===================================================================================================

		return null;
	}

	@Override
	protected void onPostExecute( Void aVoid )
	{
		super.onPostExecute( aVoid );
		this.done = true;
		if ( this.callback != null ) this.callback.onFetchingFinished( this );
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		this.done = true;
	}

	// ===================================================================================================
	// Fetchers
	// ===================================================================================================

	/**
	 * Add a new fetcher.
	 * @param fetcher The fetcher to add.
	 * @return The fetcher index.
	 */
	public synchronized int addFetcher( final Fetcher fetcher )
	{
		// The index is the fetcher's position in both run order and commit order.
		this.fetchers.add( fetcher );
		return this.fetchers.size() - 1;
	}
}
