package com.obtania.obtania.network.badcallbacks;

import android.util.SparseArray;

import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.realm.Chat;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.models.realm.managers.RealmManager;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Calendar;

/**
 * Stores a trade and its users, chat and prints in the default Realm. It needs a results object,
 * unlike its parent.
 */
public class TradeApiCallbackWhichExpectsTradeResults extends TradeApiCallbackWhichExpectsSuccessOrFailureOnly
{
	/**
	 * Caches for the lookups of one response, so prints that share a obtania or set query Realm only
	 * once.
	 */
	private SparseArray<Obtania> quiddsById = new SparseArray<>();
	private SparseArray<ObtaniaSet> obtaniaSetsById = new SparseArray<>();
	
	Realm realm;
	
	public TradeApiCallbackWhichExpectsTradeResults()
	{
		super();
		setRequiresResultsObject(true);
	}
	
	/**
	 * Links each print to a stored obtania and that obtania to a stored set, preferring rows already
	 * in Realm. This runs inside the caller's transaction.
	 */
	private void updateObtaniaSets(RealmList<ObtaniaPrint> obtaniaPrints)
	{
		if(obtaniaPrints == null) return;
		ObtaniaSet qSet;
		Obtania obtania;
		for(ObtaniaPrint obtaniaPrint : obtaniaPrints)
		{
			obtania = quiddsById.get(obtaniaPrint.realmGet$obtaniaId());
			if(obtania == null)
			{
				obtania = realm.where(Obtania.class).equalTo("identifier", obtaniaPrint.realmGet$obtaniaId()).findFirst();
				// Falls back to the obtania sent with the print. If that is also null, the next line
				// throws.
				obtania = obtania == null ? obtaniaPrint.getObtania() : obtania;
				quiddsById.put(obtania.identifier, obtania);
			}

			qSet = obtaniaSetsById.get(obtania.obtaniaSetIdentifier);
			if(qSet == null)
			{
				qSet = realm.where(ObtaniaSet.class).equalTo("identifier", obtania.obtaniaSetIdentifier).findFirst();
				if(qSet != null)
					obtaniaSetsById.put(qSet.getIdentifier(), qSet);
			}
			// qSet may be null when the set is neither cached nor stored, which clears the obtania's
			// set link.
			obtania.obtaniaSet = qSet;
			obtaniaPrint.realmSet$obtania(obtania);
		}
	}
	
	@Override
	public void onSuccessResult(ObtaniaResponse<Trade> result)
	{
		int local_user_id = result.results.getUserIdA();
		// Overwrites the value read from user A. Neither value is used afterwards.
		local_user_id = AppPrefs.getLocalUserId(); //always local user!
		
		realm = RealmManager.getDefaultRealm();
		
		try
		{
			realm.beginTransaction();
			
			User localUser = result.results.getLocalUser();
			User remoteUser = result.results.getRemoteUser();
			Chat chat = result.results.getChat();
			if(chat != null)
				chat.users = new RealmList<>(localUser, remoteUser);
			
			// Both print lists must be relinked before the copy below, so the stored trade points at
			// the managed quidds and sets.
			updateObtaniaSets(result.results.getPrintsBeingTradedToRemoteUser());
			updateObtaniaSets(result.results.getPrintsBeingTradedToLocalUser());
			
			realm.copyToRealmOrUpdate(result.results);
			
			realm.commitTransaction();
		}
		catch(RuntimeException e)
		{
			if(realm.isInTransaction())
				realm.cancelTransaction();
			throw e;
		}
		finally
		{
			realm.close();
		}
		
		// The timestamp is divided by 1000 and compared with milliseconds, with a 15000 window.
		// Only trades judged just started are tracked.
		if(Math.abs(result.results.getTimestamp() / 1000L - Calendar.getInstance().getTimeInMillis()) < 15000L)
		{
			AnalyticsLibraryManager.INSTANCE.trackTradeStart(result.results);
		}

	}
	
	
}
