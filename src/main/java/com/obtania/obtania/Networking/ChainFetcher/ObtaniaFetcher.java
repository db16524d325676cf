package com.obtania.obtania.Networking.ChainFetcher;

import android.util.SparseArray;

import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.network.callbacks.ObtaniaApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.ObtaniaResponse;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

/**
 * Fetches single quidds by id and stores them through ObtaniaApiCallback on commit.
 */
public class ObtaniaFetcher extends Fetcher<Obtania>
{
	/**
	 * Keyed by obtania id, so a repeated id is stored once.
	 */
	private SparseArray<Obtania> quiddsById = new SparseArray<>();
	private ArrayList<Integer> obtaniaIdsToFetch;

	public ObtaniaFetcher( ArrayList<Integer> obtaniaIdsToFetch )
	{
		this.obtaniaIdsToFetch = obtaniaIdsToFetch;
	}

	private void fetchObtania( ApiRequest.ApiService service, int obtaniaId ) throws IOException
	{
		final Response<ObtaniaResponse<Obtania>> response = service.getObtaniaDetails( obtaniaId ).execute();
		// Failed or empty responses are dropped silently.
		if( response.isSuccessful() && response.body() != null && response.body().results != null ) this.quiddsById.put( obtaniaId, response.body().results );
	}

	@Override
	public boolean onExecute( ApiRequest.ApiService service )
	{
		for( final Integer obtaniaId : this.obtaniaIdsToFetch ) {
			try {
				fetchObtania( service, obtaniaId );
			} catch( IOException e ) {
				// A network error on one id does not stop the rest.
				e.printStackTrace();
			}
		}

		return false;
	}

	@Override
	public void onCommit( Realm realm )
	{
		// Stores through ObtaniaApiCallback.storeObtania, not the realm passed to this method.
		for( int i = 0; i < this.quiddsById.size(); i++ ) ObtaniaApiCallback.storeObtania( this.quiddsById.valueAt( i ), false );
	}
}
