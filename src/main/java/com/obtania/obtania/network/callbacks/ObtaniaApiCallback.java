/*
 * Stores one returned obtania. Its set is stored first, then the obtania is linked to the stored
 * set and written. storeObtania is static, so it can also run inside a transaction the caller
 * already holds.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.managers.RealmManager;

import io.realm.Realm;

/**
 * Stores one returned obtania with its set.
 */
public class ObtaniaApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<Obtania>>
{
	@Override
	public void fixAndCommitResults(ObtaniaResponse<Obtania> obtaniaObtaniaResponse)
	{
		storeObtania(obtaniaObtaniaResponse.results, true);
	}


	public static void storeObtania(Obtania obtania, boolean allowBeginNewTransaction)
	{
		ObtaniaSet obtaniaSet = obtania.obtaniaSet;

		ObtaniaSet.Companion.storeObtaniaSet(obtaniaSet, allowBeginNewTransaction);

		Realm realm = RealmManager.getDefaultRealm();
		// With false, the caller must already have a write transaction open on this realm, and
		// this method neither begins, commits nor closes it.
		if(allowBeginNewTransaction)
			realm.beginTransaction();

		// The stored set is looked up by the obtania's set id, and the obtania is linked to it both
		// ways.
		ObtaniaSet realmObtaniaSet = realm.where(ObtaniaSet.class).equalTo("identifier", obtania.obtaniaSetIdentifier).findFirst();
		// If no set with that id is stored, the obtania keeps its own set object.
		if(realmObtaniaSet != null)
		{
			realmObtaniaSet.addObtania(obtania);
			obtania.obtaniaSet = realmObtaniaSet;
		}

		realm.copyToRealmOrUpdate(obtania);
		if(allowBeginNewTransaction)
		{
			realm.commitTransaction();
			realm.close();
		}

	}

	public ObtaniaApiCallback(RefreshFragmentApiCallbackInterface whichTeh)
	{
		super(whichTeh);
	}
}
