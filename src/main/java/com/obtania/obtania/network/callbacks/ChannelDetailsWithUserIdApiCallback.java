/*
 * Saves a returned channel to the default Realm, inserting or updating it inside one transaction.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.managers.RealmManager;

import io.realm.Realm;

public class ChannelDetailsWithUserIdApiCallback extends BaseApiCallback<ObtaniaResponse<Channel>>
{
	
	@Override
	public void onSuccessResult(ObtaniaResponse<Channel> channel)
	{
		Realm realm = RealmManager.getDefaultRealm();
		realm.beginTransaction();
		// A null results value still commits an empty transaction, and the realm is closed in both
		// cases.
		if (channel.results != null)
		{
			realm.copyToRealmOrUpdate(channel.results);
		}
		realm.commitTransaction();
		realm.close();
	}
}
