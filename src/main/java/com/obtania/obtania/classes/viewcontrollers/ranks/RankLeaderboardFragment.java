/*
 * Shows one set's rank leaderboard in the base recycler-view fragment. newInstance writes the type
 * and set id into the arguments, and onViewCreated reads them back and looks the set up in Realm.
 * It then paints the background, installs a paging adapter and a vertical linear layout. Once the
 * adapter's initial load ends it calls onApiCallFinish, but only if the fragment is still
 * attached. onRefresh restarts the adapter's data, or ends the refresh at once when there is no
 * adapter yet.
 */
package com.obtania.obtania.classes.viewcontrollers.ranks;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRecyclerviewFragment;
import com.obtania.obtania.models.realm.ObtaniaSet;

public class RankLeaderboardFragment extends ObtaniaBaseRecyclerviewFragment {
	static final String RANK_LEADERBOARD_TYPE = "RANK_LEADERBOARD_TYPE";
 	public static final int RANK_TYPE_COMPLETE_RANK = 1;
	public static final int RANK_TYPE_FIRST_TO_COMPLETE = 2;
	int type;
	int obtaniaSetId;
	int bgColor, txColor, refreshColor;
	RankLeaderboardAdapter adapter;
	ObtaniaSet obtaniaSet;

	public static RankLeaderboardFragment newInstance(int type, int obtaniaSetId){
		RankLeaderboardFragment fragment = new RankLeaderboardFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(RANK_LEADERBOARD_TYPE, type);
		bundle.putInt("KEY_OBTANIA_SET_ID", obtaniaSetId);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onRefresh(){
		// Before onViewCreated the adapter is null, so the refresh is closed immediately.
		if(adapter == null){
			onApiCallFinish();
		} else{
			adapter.refreshData();
		}
	}

	@Override
	public int[] getSwipeRefreshColorSchemeResources() {
		return null; // return null so that it is determined by the sets highlight color
	}

	@Override
	public int[] getSwipeRefreshColorSchemeColors() {
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(getArguments() != null){
			obtaniaSetId = getArguments().getInt("KEY_OBTANIA_SET_ID", -1);
			type = getArguments().getInt(RANK_LEADERBOARD_TYPE, RANK_TYPE_COMPLETE_RANK);
			// An id of -1 means no id was passed, so no lookup runs and the set stays null.
			if(obtaniaSetId != -1){
				obtaniaSet = getRealm().where(ObtaniaSet.class).equalTo("identifier", obtaniaSetId).findFirst();
			}
		}

		if(obtaniaSet != null){
			bgColor = obtaniaSet.getBackgroundColor();
			txColor = obtaniaSet.getTextColor();
			refreshColor = obtaniaSet.getHighlightColor();
		}

		// When no set was found, bgColor is still 0, which is a fully transparent colour.
		view.setBackgroundColor(bgColor);

		if(type == RANK_TYPE_FIRST_TO_COMPLETE){
			adapter = new RankLeaderboardAdapter(obtaniaSet, RANK_TYPE_COMPLETE_RANK){
				@Override
				public void onInitialLoadFinish() {
					// The load may finish after the fragment has been detached, so onApiCallFinish
					// is only called while it is still added to an activity.
					if(getLifecycleActivity() != null && isAdded()){
						onApiCallFinish();
					}
				}
			};
		} else{
			adapter = new RankLeaderboardAdapter(obtaniaSet, RANK_TYPE_FIRST_TO_COMPLETE){
				@Override
				public void onInitialLoadFinish() {
					if(getLifecycleActivity() != null && isAdded()){
						onApiCallFinish();
					}
				}
			};
		}

		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
	}
}
