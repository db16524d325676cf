package com.obtania.obtania.network.callbacks;

import android.util.SparseIntArray;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.utils.RealmUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the local user's owned print count per obtania id and can also copy these counts onto the
 * stored quidds.
 */
public class LocalUserObtaniaPrintCountsApiCallback extends BaseApiCallback<ObtaniaResponse<HashMap<Integer, Integer>>>
{
	protected SparseIntArray obtaniaPrintCounts;
	private boolean updateRealmWithCount = false;
	
	public LocalUserObtaniaPrintCountsApiCallback()
	{
		this(false);
	}
	
	public LocalUserObtaniaPrintCountsApiCallback(boolean updateRealmWithCount)
	{
		super();
		this.updateRealmWithCount = updateRealmWithCount;
	}
	
	/**
	 * Left empty so the base start and finish handling is not run for this call.
	 */
	@Override
	public void onStart()
	{
	}
	
	@Override
	public void onFinish()
	{
	}
	
	@Override
	public void onSuccessResult(ObtaniaResponse<HashMap<Integer, Integer>> hashMapObtaniaResponse)
	{
		obtaniaPrintCounts = new SparseIntArray(hashMapObtaniaResponse.results.size());
		for(Map.Entry<Integer, Integer> nextObtaniaAndCount : hashMapObtaniaResponse.results.entrySet())
		{
			int obtaniaId = nextObtaniaAndCount.getKey();
			int countOfObtaniaOwned = nextObtaniaAndCount.getValue();
			obtaniaPrintCounts.put(obtaniaId, countOfObtaniaOwned);
		}
		
		// When Realm is not updated, the counts are kept only in obtaniaPrintCounts.
		if(!updateRealmWithCount) return;
		
		Realm realm = RealmManager.getDefaultRealm();
		RealmResults<Obtania> obtaniaRealmResults = RealmUtils.getAllSavedObtania(realm);
		
		if(!obtaniaRealmResults.isEmpty())
		{
			realm.beginTransaction();
			for(Obtania obtania : obtaniaRealmResults)
				obtania.countPrintsOwned = obtaniaPrintCounts.get(obtania.identifier, 0);
			RealmUtils.fixObtania(realm, obtaniaRealmResults, false);
			realm.commitTransaction();
		}
		
		// Runs on both paths, including when no obtania is stored.
		realm.close();
	}
}
