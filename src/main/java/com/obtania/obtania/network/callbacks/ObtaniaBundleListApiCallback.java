/*
 * Drops bundles whose status is HiddenFromUser from the result list, after the base handling has
 * run.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.CountResponse;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.BundleStatus;
import com.obtania.obtania.models.realm.ObtaniaBundle;

import java.util.ArrayList;

public class ObtaniaBundleListApiCallback extends RefreshFragmentApiCallback<CountResponse<ArrayList<ObtaniaBundle>>>
{
	@Override
	public void fixAndCommitResults(CountResponse<ArrayList<ObtaniaBundle>> results)
	{
		super.fixAndCommitResults(results);
		// Walking backward keeps the indexes still to visit valid while removals shift later items
		// down; for example, removing index 3 of 5 leaves indexes 0 to 2 unchanged.
		for(int i = results.results.size() - 1; i >= 0; i--)
		{
			if(results.results.get(i).status == Enums.BundleStatus.HiddenFromUser)
				results.results.remove(i);
		}
	}

	public ObtaniaBundleListApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface)
	{
		super(refreshFragmentApiCallbackInterface);
	}
}
