/*
 * Hosts the rank leaderboard fragment for one set inside a swipe-to-refresh screen. The set id and
 * leaderboard type arrive as intent extras, and the same extras are used to build the fragment.
 * onCreate looks the set up in Realm and uses the type to choose the title. It then colours the
 * toolbar, action bar and window from the set, and skips that styling when no set matches.
 * onAttachFragment keeps a reference to the leaderboard fragment so that pull-to-refresh can be
 * forwarded to it.
 */
package com.obtania.obtania.classes.viewcontrollers.ranks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.models.realm.ObtaniaSet;

import io.realm.Realm;

public class RankLeaderboardActivity extends ObtaniaBaseRefreshActivity {
	ObtaniaSet obtaniaSet;

	public static void startMe(Context context, int obtaniaSetId, int leaderboardType){
		Intent intent = new Intent(context, RankLeaderboardActivity.class);
		intent.putExtra("KEY_OBTANIA_SET_ID", obtaniaSetId);
		intent.putExtra(RankLeaderboardFragment.RANK_LEADERBOARD_TYPE, leaderboardType);
		ObtaniaBaseActivity.startMe(context, intent);
	}

	@Override
	protected int getLayoutForActivity() {
		return R.layout.activity_rank_leaderboard;
	}

	@Override
	protected Fragment getFragmentForActivity() {
		Intent intent = getIntent();

		int obtaniaSetId = intent.getIntExtra("KEY_OBTANIA_SET_ID", -1);

		// A missing type extra falls back to the complete-rank leaderboard, as in onCreate.
		return RankLeaderboardFragment.newInstance(intent.getIntExtra(RankLeaderboardFragment.RANK_LEADERBOARD_TYPE, RankLeaderboardFragment.RANK_TYPE_COMPLETE_RANK), obtaniaSetId);
	}

	@Override
	protected int[] getSwipeRefreshColorSchemeColors() {
		// Red is used while no set was found, for example when the id extra is missing.
		int color = obtaniaSet == null ? Color.RED : obtaniaSet.getHighlightColor();
		return new int[]{color};
	}

	@Override
	protected int getStartupMode() {
		return 1;
	}

	/**
	 * Set by onAttachFragment and still null until the leaderboard fragment attaches.
	 */
	RankLeaderboardFragment fragment;

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		if(fragment instanceof RankLeaderboardFragment){
			this.fragment = (RankLeaderboardFragment)fragment;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int obtaniaSetId = getIntent().getIntExtra("KEY_OBTANIA_SET_ID", -1);
		// Looked up before super.onCreate so the title and colours are ready when the toolbar is
		// set up below.
		obtaniaSet = Realm.getDefaultInstance().where(ObtaniaSet.class).equalTo("identifier", obtaniaSetId).findFirst();
		int type = getIntent().getIntExtra(RankLeaderboardFragment.RANK_LEADERBOARD_TYPE, RankLeaderboardFragment.RANK_TYPE_COMPLETE_RANK);
		// Any type other than the two known ones keeps the activity's default title.
		switch (type) {
			case RankLeaderboardFragment.RANK_TYPE_COMPLETE_RANK:
				setTitle(R.string.rank_value_title);
				break;
			case RankLeaderboardFragment.RANK_TYPE_FIRST_TO_COMPLETE:
				setTitle(R.string.First_to_Complete);
				break;
		}
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (obtaniaSet != null) {
			toolbar.setTitleTextColor(obtaniaSet.getTextColor());
		}
		setSupportActionBar(toolbar);
		if (obtaniaSet != null) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(obtaniaSet.getBackgroundColor()));
		}
		// Copies the title chosen above onto the support action bar once it has replaced the
		// default bar.
		getSupportActionBar().setTitle(getTitle());
		if (obtaniaSet != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(obtaniaSet.getBackgroundColor()));
		}
	}

	@Override
	public void onRefresh() {
		// With no fragment attached yet, the spinner is stopped at once instead of waiting for a
		// load that never starts.
		if(fragment == null){
			setRefreshing(false);
		} else{
			fragment.onRefresh();
		}
	}
}
