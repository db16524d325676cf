/*
 * Writes a returned message list into the default Realm, inserting or updating every message in
 * one transaction; refresh handling stays with the base callback.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.models.realm.Message;
import com.obtania.obtania.models.realm.managers.RealmManager;

import io.realm.Realm;

import java.util.ArrayList;

public class MessageListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Message>>>
{
	
	@Override
	public void fixAndCommitResults(ObtaniaResponse<ArrayList<Message>> arrayListObtaniaResponse)
	{
		Realm realm = RealmManager.getDefaultRealm();
		realm.beginTransaction();
		// A stored message with the same key is overwritten with the fetched values.
		realm.copyToRealmOrUpdate(arrayListObtaniaResponse.results);
		realm.commitTransaction();
		realm.close();
	}

	public MessageListApiCallback(RefreshFragmentApiCallbackInterface whichTeh)
	{
		super(whichTeh);
	}
}
