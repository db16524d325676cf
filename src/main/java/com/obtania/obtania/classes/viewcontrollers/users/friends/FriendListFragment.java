/*
 * Shows a user's friends as stacked sections in one recycler view, reloading them from the API on
 * resume and, for the local user, whenever a friend topic message arrives over MQTT. onViewCreated
 * resolves the target user from the arguments and builds the sections. onRefresh starts one or two
 * requests whose callbacks fill the section adapters. apiCallComplete clears each call id and,
 * once none remain, redraws the combined adapter and stops the activity's refresh indicator. The
 * pendingApiCallIds collection shared between onRefresh and apiCallComplete keeps refreshes from
 * overlapping.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Friends;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.ViewControllers.Home.BackStackHomeFragment;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.Networking.ApiCallbacks.LocalUserFriendListApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.TemporaryUserListApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.MQTT.MqttTopicBroadcastReceiver;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.LinearRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.MultipleAdapterAdapter;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

import java.util.ArrayList;
import java.util.Calendar;

public class FriendListFragment extends BackStackHomeFragment
{

	public static void StartMe(FragmentActivity activity, Bundle extras)
	{
		// Inside the home screen the fragment is pushed onto its back stack with the bundle; any
		// other activity falls back to launching FriendListActivity, which loads this fragment.
		if (activity instanceof HomeActivity) ((HomeActivity)activity).pushFragmentToFragmentBackStack(extras);
		else FriendListActivity.StartMe(activity, extras);
	}
	/**
	 * With no user given, the bundle targets the local user id stored in AppPrefs.
	 */
	public static Bundle getLaunchBundle()
	{
		int userId = AppPrefs.getInstance().retrieveLocalUserId();
		return getLaunchBundle(userId);
	}
	public static Bundle getLaunchBundle(int userId)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", 11);
		bundle.putInt("KEY_USER_ID", userId);
		return bundle;
	}


	public static FriendListFragment newInstance()
	{
		return new FriendListFragment();
	}

	@Override public int getActionBarColor()
	{
		// The colour is computed once and cached in actionBarColor, with zero meaning unset. The
		// arguments may override the default resource colour, and with no arguments the default is
		// used. The else pairs with the inner null check, so a cached nonzero colour is returned
		// untouched.
		if (actionBarColor == 0) if (getArguments() != null) actionBarColor = getArguments().getInt("KEY_ACTION_BAR_COLOR", ObtaniaApplication.getResourceColor(2131034147));
		else actionBarColor = ObtaniaApplication.getResourceColor(2131034147);
		return actionBarColor;
	}
	@Override public int highlightColor()
	{
		return ObtaniaApplication.getResourceColor(2131034144);
	}
	@Override public String getScreenTitle()
	{
		return ObtaniaApplication.getStaticContext().getString(2131755653);
	}
	@Override public int[] getSwipeRefreshColorSchemeColors()
	{
		return null;
	}
	@Override public int[] getSwipeRefreshColorSchemeResources()
	{
		return new int[]{ 2131034147 };
	}


	LinearRecyclerView	recyclerView;

	int					userId;
	/**
	 * Set in onViewCreated; true when the shown user is the local user, which enables the pending
	 * and new sections, the MQTT subscription and the two-request refresh.
	 */
	boolean				isLocalUser;

	/**
	 * Section adapters fed by the refresh callbacks; newFriendsAdapter and pendingFriendsAdapter
	 * stay null unless isLocalUser.
	 */
	FriendsAdapter		currentFriendsAdapter;
	FriendsAdapter		newFriendsAdapter;
	FriendsAdapter		pendingFriendsAdapter;
	/**
	 * Concatenates the sections in the order they are added in onViewCreated and is redrawn once
	 * all calls finish.
	 */
	MultipleAdapterAdapter multipleAdapterAdapter;


	@Override protected int getLayoutForFragment()
	{
		return 2131427452;
	}
	@Override protected int getMqttReceiverPriority()
	{
		return super.getMqttReceiverPriority()+1;
	}
	@Override protected void subscribeToTopics()
	{
		// Only the local user's list reacts to friend events; other users' lists get no receiver.
		if (!isLocalUser) return;
		mqttBroadcastReceiver = new MqttTopicBroadcastReceiver(getMqttReceiverPriority())
				.addTopicHandler((topic, message, extras)->
								 {
									 ((ObtaniaBaseRefreshActivity)getActivity()).setRefreshing(true);
									 // A friend topic message shows the spinner and reloads, the
									 // same way onResume does.
									 onRefresh();
								 }
						, new String[]{ Topic.Friend() })
				.register();
	}


	@Override public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);


		Bundle args = getArguments();
		int localUserId = AppPrefs.getInstance().retrieveLocalUserId();
		// Missing arguments or a missing KEY_USER_ID both fall back to the local user, so viewing
		// someone else requires passing their id through getLaunchBundle(userId).
		userId = args == null ? localUserId : args.getInt("KEY_USER_ID", localUserId);
		isLocalUser = userId == localUserId;

		recyclerView = view.findViewById(2131231217);
		multipleAdapterAdapter = new MultipleAdapterAdapter();
		recyclerView.setAdapter(multipleAdapterAdapter);

		// The order of addAdapter calls fixes the on-screen order: button row, pending requests,
		// new friends, then current friends.
		if (isLocalUser)
		{
			multipleAdapterAdapter.addAdapter(new ButtonQuiddapter(this));
			pendingFriendsAdapter = new FriendsAdapter(getString(2131755786),true, this, false, actionBarColor);
			multipleAdapterAdapter.addAdapter(pendingFriendsAdapter);
			newFriendsAdapter = new FriendsAdapter(getString(2131755737),false, actionBarColor);
			multipleAdapterAdapter.addAdapter(newFriendsAdapter);
		}
		currentFriendsAdapter = new FriendsAdapter(getString(2131755575), !isLocalUser, actionBarColor);
		multipleAdapterAdapter.addAdapter(currentFriendsAdapter);
	}
	@Override public void onResume()
	{
		super.onResume();

		//start the refresh state and reload
		((ObtaniaBaseRefreshActivity)getActivity()).setRefreshing(true);
		onRefresh();
	}


	@Override public void onRefresh()
	{
		// A refresh already in flight is not restarted. Ids are removed only in apiCallComplete,
		// so this stays blocked until every callback of the previous round has reported.
		if (pendingApiCallIds.size() > 0) return;
		int callId = 0;
		// Id 0 covers the friends request in both branches. The local user also registers id 1 for
		// pending requests, so two completions are needed before the spinner stops.
		pendingApiCallIds.add(callId);

		if (isLocalUser)
		{
			callId = 1;
			pendingApiCallIds.add(callId);
			// One response fills both the new and current sections.
			ApiRequest.GetAUsersFriends(userId, new LocalUserFriendListApiCallback(this, 0)
			{
				@Override public void fixAndCommitResults(ObtaniaResponse<ArrayList<User>> response)
				{
					super.fixAndCommitResults(response);

					// friends added within the last day
					Calendar now = Calendar.getInstance();
					ArrayList<User> newFriends = new ArrayList<>();
					// Each friend is checked against the current time. Those inside the one-day
					// window also go into the new-friends section, so a recent friend appears in
					// both sections.
					for (User friend : response.results)
					{
						long friendTime = friend.realmGet$becameFriendsTimestamp() / 1000L;
						boolean isNewFriend = (now.getTimeInMillis() - friendTime) <= 86400000L;
						if (isNewFriend) newFriends.add(friend);
					}
					newFriendsAdapter.setData(newFriends);
					currentFriendsAdapter.setData(response.results);
				}
			});
			ApiRequest.GetPendingFriends(new TemporaryUserListApiCallback(this, callId)
			{
				@Override public void fixAndCommitResults(ObtaniaResponse<ArrayList<User>> response)
				{
					super.fixAndCommitResults(response);

					pendingFriendsAdapter.setData(response.results);
					// The pending count is stored in AppPrefs and, inside the home screen, pushed
					// to the notification badge so the badge matches the list.
					AppPrefs.getInstance().setPendingFriendRequests(response.results.size());
					if (FriendListFragment.this.getActivity() instanceof HomeActivity) ((HomeActivity)FriendListFragment.this.getActivity()).getNotificationBadgeUpdater().updatePendingFriendRequests();
				}
			});
		}
		else
		{
			// For another user only the friends list is fetched, under id 0, so one completion
			// ends the refresh.
			ApiRequest.GetAUsersFriends(userId, new TemporaryUserListApiCallback(this, callId)
			{
				@Override public void fixAndCommitResults(ObtaniaResponse<ArrayList<User>> response)
				{
					super.fixAndCommitResults(response);

					currentFriendsAdapter.setData(response.results);
				}
			});
		}
	}
	@Override public void onDestroy()
	{
		getActivity();
		super.onDestroy();
	}
	@Override public void apiCallComplete(int callId)
	{
		// Runs as each callback finishes; the redraw and the spinner stop wait until the last
		// pending id is gone.
		pendingApiCallIds.remove(callId);
		if (pendingApiCallIds.size() == 0)
		{
			if (multipleAdapterAdapter != null) multipleAdapterAdapter.notifyDataSetChangedTheRightWay();
			// The fragment may be detached by the time a response arrives, and a host that is not
			// a refresh activity has no spinner to stop.
			if (getActivity() == null) return;
			if (!(getActivity() instanceof ObtaniaBaseRefreshActivity)) return;
			ObtaniaBaseRefreshActivity activity = (ObtaniaBaseRefreshActivity)getActivity();
			activity.setRefreshing(false);
		}
	}
}
