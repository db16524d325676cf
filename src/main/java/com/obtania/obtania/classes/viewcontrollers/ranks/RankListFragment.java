/*
 * Shows the rank lists for one set in a swipe-to-refresh recycler view. newInstance stores the set
 * id in the fragment arguments. onViewCreated reads the id back, looks the set up in the local
 * Realm, builds the adapter with the local user's profile image, and wires up an empty-view label
 * tinted with the set's text color before starting a refresh. onRefresh registers four pending
 * call ids and fires four requests, and each callback hands its results to the adapter.
 * onApiCallFinish then calls refreshData on the adapter before the base class runs its own finish
 * handling.
 */
package com.obtania.obtania.Classes.ViewControllers.Ranks;



import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.Rank;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.network.callbacks.ObtaniaSetApiCallback;
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaEmptyViewRecyclerView;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RankListFragment extends ObtaniaBaseRefreshFragment
{

	ObtaniaEmptyViewRecyclerView recyclerView;

	ObtaniaSet obtaniaSet;
	RankRowAdapter rowAdapter;
	User localUser;

	/**
	 * -1 marks "no set id". With it the Realm lookup is skipped and every request is sent with -1.
	 */
	int obtaniaSetId = -1;

	public static RankListFragment newInstance(int obtaniaSetId)
	{
		RankListFragment fragment = new RankListFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("KEY_OBTANIA_SET_ID", obtaniaSetId);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if (getArguments() != null)
		{
			// A missing key also yields -1, so obtaniaSet stays null. The adapter then receives a
			// null set and the empty view keeps its default text color.
			obtaniaSetId = getArguments().getInt("KEY_OBTANIA_SET_ID", -1);
			if (obtaniaSetId != -1)
			{
				obtaniaSet = getRealm().where(ObtaniaSet.class).equalTo("identifier", obtaniaSetId).findFirst();
			}
		}
		localUser = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());

		recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		rowAdapter = new RankRowAdapter(obtaniaSet, localUser.getImageNameProfile());
		recyclerView.setAdapter(rowAdapter);

		TextView emptyView = view.findViewById(R.id.textViewEmptyView);
		emptyView.setText(ResourceManager.getResourceString(R.string.No_Bundles_In_Room_Label));
		if (obtaniaSet != null)
		{
			emptyView.setTextColor(obtaniaSet.getTextColor());
		}
		recyclerView.setEmptyView(emptyView);

		// Loads data as soon as the view exists instead of waiting for a swipe.
		onRefresh();
	}

	@ColorInt
	@Override
	public int[] getSwipeRefreshColorSchemeColors()
	{
		// The spinner colors are supplied as color ints here, which is why the resource-based
		// variant below returns null.
		return new int[]{Color.RED};
	}

	@ColorRes
	@Override
	public int[] getSwipeRefreshColorSchemeResources()
	{
		return null;
	}

	@Override
	public void onRefresh()
	{
		//add api calls
		pendingApiCallIds.add(0);//quiddset details
		// Each id matches the id passed to one callback below: 0 is set details, 1 is the newest
		// rank, 2 is completed ranks and 3 is value leaderboard ranks.
		pendingApiCallIds.add(1);
		pendingApiCallIds.add(2);
		pendingApiCallIds.add(3);

		// The set may not be cached yet; the request is still sent, with the default channel id.
		ApiRequest.GetObtaniaSetDetails(obtaniaSetId, new ObtaniaSetApiCallback(obtaniaSet != null ? obtaniaSet.getChannelId() : -1, this, 0)
		{
			@Override
			public void fixAndCommitResults(ObtaniaResponse<ObtaniaSet> results)
			{
				super.fixAndCommitResults(results);

				// A response can arrive after the fragment is detached. In that case the super
				// call above still commits the results, but the adapter update is skipped.
				if (rowAdapter != null && getActivity() != null && isAdded())
				{
					rowAdapter.updateObtaniaSet(results.results, localUser.getImageNameProfile());
				}
			}
		});

		// Callback id 2 feeds the adapter's completed-ranks list.
		ApiRequest.GetSetCompletedRanks(obtaniaSetId, true, 0, 11, new RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Rank>>>(this, 2)
		{
			@Override
			public void fixAndCommitResults(ObtaniaResponse<ArrayList<Rank>> results)
			{
				super.fixAndCommitResults(results);

				if (rowAdapter != null && getActivity() != null && isAdded())
				{
					rowAdapter.setCompletedRanks(results.results);
				}
			}
		});

		// Callback id 3 uses the same arguments as id 2 but a different endpoint, and its results
		// become the value ranks.
		ApiRequest.GetSetValueLeaderboardRanks(obtaniaSetId, true, 0, 11, new RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Rank>>>(this, 3)
		{
			@Override
			public void fixAndCommitResults(ObtaniaResponse<ArrayList<Rank>> results)
			{
				super.fixAndCommitResults(results);

				if (rowAdapter != null && getActivity() != null && isAdded())
				{
					rowAdapter.setValueRanks(results.results);
				}
			}
		});

		// Callback id 1 hits the same endpoint as id 2, but with the flag false and 25 in place of
		// 11. Its results are passed to setNewestRank.
		ApiRequest.GetSetCompletedRanks(obtaniaSetId, false, 0, 25, new RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Rank>>>(this, 1)
		{
			@Override
			public void fixAndCommitResults(ObtaniaResponse<ArrayList<Rank>> results)
			{
				super.fixAndCommitResults(results);

				if (rowAdapter != null && getActivity() != null && isAdded())
				{
					rowAdapter.setNewestRank(results.results);
				}
			}
		});
	}

	@Override
	protected void onApiCallFinish()
	{
		if (rowAdapter != null)
		{
			// Refreshes the adapter before the base class finishes, so all results committed by
			// the callbacks are shown.
			rowAdapter.refreshData();
		}

		super.onApiCallFinish();
	}

	@Override
	protected int getLayoutForFragment()
	{
		return R.layout.fragment_rank_list;
	}

	@Override
	public boolean callNavigateToAfterOnCreate()
	{
		return false;
	}

	@Override
	public void onNavigateTo()
	{
		// Without a cached set there is no id or title to report, so no screen view is tracked.
		if (obtaniaSet == null)
		{
			return;
		}

		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("id", obtaniaSet.getIdentifier());
		hashMap.put("name", obtaniaSet.getTitle());
		AnalyticsLibraryManager.INSTANCE.trackScreenViewed(AnalyticsLibraryManager.Screen.ObtaniaSet_Bundles, hashMap);
	}
}
