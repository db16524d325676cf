/*
 * Downloads channel details for a list of ids in the background pass and writes them to Realm in
 * the commit pass. Each request carries the local user id, and successful results wait in memory,
 * keyed by channel id, until onCommit.
 */
package com.obtania.obtania.Networking.ChainFetcher;

import android.util.SparseArray;

import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

public class ChannelFetcher extends Fetcher<Channel>
{
	/**
	 * Read from AppPrefs once at construction and sent with every channel request.
	 */
	private int localUserId;
	/**
	 * Keyed by channel id, so a repeated id keeps only the last response.
	 */
	private SparseArray<Channel> channelsById = new SparseArray<>();
	private ArrayList<Integer> channelToFetch;

	public ChannelFetcher( Integer channelId )
	{
		this( new ArrayList<>() );
		this.channelToFetch.add( channelId );
	}

	public ChannelFetcher( ArrayList<Integer> channelToFetch )
	{
		this.channelToFetch = channelToFetch;
		this.localUserId = AppPrefs.getInstance().retrieveLocalUserId();
	}

	private void fetchChannel( ApiRequest.ApiService service, int channelId ) throws IOException
	{
		final Response<ObtaniaResponse<Channel>> response = service.getChannelDetailWithUserId( this.localUserId, channelId ).execute();
		if( response.isSuccessful() && response.body() != null && response.body().results != null ) this.channelsById.put( channelId, response.body().results );
	}

	@Override
	public boolean onExecute( ApiRequest.ApiService service )
	{
		for( Integer channelId : this.channelToFetch ) {
			try {
				fetchChannel( service, channelId );
			} catch( IOException e ) {
				e.printStackTrace();
			}
		}

		// Returning false stops FetcherManager from calling this again, so each id is requested
		// once per run.
		return false;
	}

	@Override
	public void onCommit( Realm realm )
	{
		for( int i = 0; i < this.channelsById.size(); i++ ) realm.copyToRealmOrUpdate( this.channelsById.valueAt( i ) );
	}
}
