/*
 * Stores a fetched obtania list under the set whose id is given at construction, and
 * Obtania.storeObtaniaList does the write.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.managers.RealmManager;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Stores a obtania list under the given set id.
 */
public class ObtaniaListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Obtania>>>
{
	/**
	 * Used only to find the target set in Realm; it is not compared with the fetched items.
	 */
	protected final int obtaniaSetId;

	@Override
	public void fixAndCommitResults(ObtaniaResponse<ArrayList<Obtania>> arrayListObtaniaResponse)
	{
		Realm realm = RealmManager.getDefaultRealm();
		ObtaniaSet realmObtaniaSet = realm.where(ObtaniaSet.class).equalTo("identifier", obtaniaSetId).findFirst();
		// When the set is not stored yet, the fetched list is dropped and nothing is written.
		if(realmObtaniaSet != null)
			Obtania.storeObtaniaList(arrayListObtaniaResponse.results, realmObtaniaSet);
	}

	public ObtaniaListApiCallback(int obtaniaSetId)
	{
		// The cast selects the interface constructor, and the refresh id becomes -1 through the
		// middle constructor.
		this((RefreshFragmentApiCallbackInterface)null, obtaniaSetId);
	}

	public ObtaniaListApiCallback(RefreshFragmentApiCallbackInterface whichTeh, int obtaniaSetId)
	{
		this(whichTeh, -1, obtaniaSetId);
	}

	public ObtaniaListApiCallback(RefreshFragmentApiCallbackInterface whichTeh, int refreshId, int obtaniaSetId)
	{
		super(whichTeh, refreshId);
		this.obtaniaSetId = obtaniaSetId;
	}
}
