/*
 * Downloads obtania set details for a list of set ids in the background pass and stores each
 * through ObtaniaSet's own store routine in the commit pass. Failed or empty responses and I/O
 * errors skip only that id.
 */
package com.obtania.obtania.Networking.ChainFetcher;

import android.util.SparseArray;

import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.ObtaniaResponse;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

/**
 * Fetches obtania sets by id and stores each under the channel id the response carries.
 */
public class ObtaniaSetFetcher extends Fetcher<ObtaniaSet>
{
	/**
	 * Keyed by set id, so a repeated id keeps only the last response.
	 */
	private SparseArray<ObtaniaSet> obtaniaSetById = new SparseArray<>();
	private ArrayList<Integer> obtaniaSetToFetch;

	public ObtaniaSetFetcher( ArrayList<Integer> obtaniaSetToFetch )
	{
		// The given list is kept as is, not copied, and is read when onExecute runs.
		this.obtaniaSetToFetch = obtaniaSetToFetch;
	}

	private void fetchObtaniaSet( ApiRequest.ApiService service, int obtaniaSetId ) throws IOException
	{
		final Response<ObtaniaResponse<ObtaniaSet>> response = service.getObtaniaSetDetails( obtaniaSetId ).execute();
		if( response.isSuccessful() && response.body() != null && response.body().results != null ) this.obtaniaSetById.put( obtaniaSetId, response.body().results );
	}

	@Override
	public boolean onExecute( ApiRequest.ApiService service )
	{
		for( final Integer obtaniaSetId : this.obtaniaSetToFetch ) {
			try {
				fetchObtaniaSet( service, obtaniaSetId );
			} catch( IOException e ) {
				e.printStackTrace();
			}
		}

		// Returning false stops FetcherManager from calling this again, so each set is requested
		// once per run.
		return false;
	}

	@Override
	public void onCommit( Realm realm )
	{
		for( int i = 0; i < this.obtaniaSetById.size(); i++ ) {
			final ObtaniaSet set = this.obtaniaSetById.valueAt( i );
			// Stored through the main model's store, which keeps the set's stored quidds.
			ObtaniaSet.Companion.storeObtaniaSet( realm, set );
		}
	}
}
