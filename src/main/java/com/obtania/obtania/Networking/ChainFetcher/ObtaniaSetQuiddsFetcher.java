/*
 * Downloads the obtania list for each given set id in the background pass. In the commit pass it
 * attaches them to the sets already stored in Realm and rebuilds each set's list from the
 * database. Sets not found in Realm are passed over, so obtania fetched for them are not written.
 */
package com.obtania.obtania.Networking.ChainFetcher;

import android.util.SparseArray;

import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.ObtaniaResponse;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Fetches the obtania list of each set and links the quidds to sets already in Realm.
 */
public class ObtaniaSetQuiddsFetcher extends Fetcher<ObtaniaSet>
{
	/**
	 * Maps each set id to the obtania list the API returned for it.
	 */
	private SparseArray<ArrayList<Obtania>> obtaniaSetQuiddsById = new SparseArray<>();
	private ArrayList<Integer> obtaniaSetQuiddsToFetch;

	/**
	 * Builds the id list from sets already in hand, in the same order, keeping duplicates.
	 */
	public static ObtaniaSetQuiddsFetcher fromObtaniaSets( List<ObtaniaSet> obtaniaSets )
	{
		final ArrayList<Integer> ids = new ArrayList<>();
		for( final ObtaniaSet obtaniaSet : obtaniaSets ) ids.add( obtaniaSet.getIdentifier() );
		return new ObtaniaSetQuiddsFetcher( ids );
	}

	public ObtaniaSetQuiddsFetcher( ArrayList<Integer> obtaniaSetQuiddsToFetch )
	{
		this.obtaniaSetQuiddsToFetch = obtaniaSetQuiddsToFetch;
	}

	private void fetchObtaniaSet( ApiRequest.ApiService service, int obtaniaSetId ) throws IOException
	{
		final Response<ObtaniaResponse<ArrayList<Obtania>>> response = service.getQuiddsForObtaniaSetId( obtaniaSetId ).execute();
		// Holds only successful responses with results; a repeated id keeps the last one.
		if( response.isSuccessful() && response.body() != null && response.body().results != null ) this.obtaniaSetQuiddsById.put( obtaniaSetId, response.body().results );
	}

	@Override
	public boolean onExecute( ApiRequest.ApiService service )
	{
		for( final Integer obtaniaSetId : this.obtaniaSetQuiddsToFetch ) {
			try {
				fetchObtaniaSet( service, obtaniaSetId );
			} catch( IOException e ) {
				e.printStackTrace();
			}
		}

		// Returning false ends FetcherManager's retry loop after one call.
		return false;
	}

	@Override
	public void onCommit( Realm realm )
	{
		for( final ObtaniaSet obtaniaSet : getRealmData( realm ) ) {
			final ArrayList<Obtania> quidds = this.obtaniaSetQuiddsById.get( obtaniaSet.getIdentifier() );
			// Each obtania is pointed at its set before it is copied in.
			if( quidds != null ) for( final Obtania obtania : quidds ) obtania.updateObtaniaSet( obtaniaSet );
			realm.copyToRealmOrUpdate( quidds );

			// Reloads from Realm so the set lists every stored obtania with this set id, not just
			// the fetched ones.
			if( obtaniaSet.getQuidds() == null ) obtaniaSet.setQuidds( new RealmList<>() );
			// Runs after the copy above, so the query also finds freshly written obtania. With 1
			// and 2 stored and 3 fetched for set 9, all three are added.
			for( final Obtania obtania : realm.where( Obtania.class ).equalTo( "obtaniaSetIdentifier", obtaniaSet.getIdentifier() ).findAll() ) obtaniaSet.addObtania( obtania );

			// Writes the set back with its refreshed list.
			realm.copyToRealmOrUpdate( obtaniaSet );
		}
	}

	public RealmResults<ObtaniaSet> getRealmData( Realm realm )
	{
		return realm.where( ObtaniaSet.class ).in( "identifier", this.obtaniaSetQuiddsToFetch.toArray( new Integer[ this.obtaniaSetQuiddsToFetch.size() ] ) ).findAll();
	}

}
