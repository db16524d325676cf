/*
 * Repairs Realm links for stored channels without any network call. onExecute does nothing;
 * onCommit walks each listed channel, then its sets by channel id, then each set's obtania by set
 * id. It points each obtania at its set and each set at its channel.
 */
package com.obtania.obtania.Networking.ChainFetcher;

import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.networking.ApiRequest;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class DataUpdateFetcher extends Fetcher<Channel>
{
	private ArrayList<Integer> channelIdsToUpdate = new ArrayList<>();

	public DataUpdateFetcher( Integer channelIdToUpdate )
	{
		this( new ArrayList<>() );
		this.channelIdsToUpdate.add( channelIdToUpdate );
	}

	public DataUpdateFetcher( ArrayList<Integer> channelIdsToUpdate )
	{
		// Copies the ids and drops duplicates, so {4, 4, 7} becomes {4, 7}.
		for( final int channelId : channelIdsToUpdate ) {
			if( ! this.channelIdsToUpdate.contains( channelId ) ) this.channelIdsToUpdate.add( channelId );
		}
	}

	@Override
	public boolean onExecute( ApiRequest.ApiService service )
	{
		return false;
	}

	@Override
	public void onCommit( Realm realm )
	{
		for( final Channel channel : getRealmData( realm ) ) {
			for( final ObtaniaSet obtaniaSet : realm.where( ObtaniaSet.class ).equalTo( "channelId", channel.realmGet$identifier() ).findAll() ) {
				for( final Obtania obtania : realm.where( Obtania.class ).equalTo( "obtaniaSetIdentifier", obtaniaSet.realmGet$identifier() ).findAll() ) {
					// Links both ways: each obtania points to its set, and the set lists the obtania.
					obtania.realmSet$obtaniaSet( obtaniaSet );
					obtaniaSet.addObtania( obtania );
				}
				// The set is linked to its channel after the obtania loop, so this runs even for a
				// set with no obtania.
				obtaniaSet.realmSet$channel( channel );
			}
		}
	}

	public RealmResults<Channel> getRealmData( Realm realm )
	{
		// Ids with no stored channel are simply absent from the result and are skipped.
		return realm.where( Channel.class ).in( "identifier", this.channelIdsToUpdate.toArray( new Integer[ this.channelIdsToUpdate.size() ] ) ).findAll();
	}
}
