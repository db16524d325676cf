/*
 * Lets the user search other users by name prefix and shows the results through UserRowAdapter in
 * a RecyclerView. Each edit to the search field drops any pending run and schedules searchRunnable
 * 500 ms later, so only a pause in typing sends a request. The runnable flags the previous
 * request's callback as canceled. It then either shows the empty-search state for fewer than three
 * characters, or calls NetworkHelper.SearchUsersByPrefix with a new callback held in
 * temporaryUserListApiCallback. The text watcher and whitespace filter are attached in onResume,
 * and the watcher is removed in onPause.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics;
import com.obtania.networking.responses.CountResponse;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment;
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.TemporaryUserListApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaEditText;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

import java.util.List;

public class FindFriendsFragment extends BackStackHomeFragment
{
	// Widgets
	RecyclerView userRecyclerView;
	ObtaniaEditText searchEditText;

	UserRowAdapter userRowAdapter;

	// Callbacks
	TemporaryUserListApiCallback temporaryUserListApiCallback;

	// Helpers
	Handler                         handler = new Handler();
	Runnable                        searchRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			String text = ObtaniaViewUtils.getEditTextText(searchEditText);
			if (temporaryUserListApiCallback != null)
			{
				// Older requests are only flagged, not stopped; their callbacks check isCanceled
				// before showing results.
				temporaryUserListApiCallback.setCanceled(true);
			}
			// Fewer than three characters never reach the server: "ab" shows the empty-search
			// state, while "abc" is sent.
			if ("".equals(text) || text.length() < 3)
			{
				userRowAdapter.setUseEmptySearchType(true);
				userRowAdapter.setData(null);
			}
			else
			{
				userRowAdapter.setUseEmptySearchType(false);
				temporaryUserListApiCallback = new TemporaryUserListApiCallback(FindFriendsFragment.this)
				{
					@Override
					public void onErrorResult(ObtaniaResponse obtaniaResponse)
					{
						// Clears the field only if it still points at this request, so a newer
						// request started in the meantime stays tracked.
						if (temporaryUserListApiCallback == this)
						{
							temporaryUserListApiCallback = null;
						}
						userRowAdapter.setUseEmptySearchType(true);
						userRowAdapter.setData(null);
						// The list is reset even for a canceled request; only the base callback's
						// error handling is skipped.
						if (isCanceled())
						{
							return;
						}
						super.onErrorResult(obtaniaResponse);
					}

					@Override
					public void onFailResult()
					{
						if (temporaryUserListApiCallback == this)
						{
							temporaryUserListApiCallback = null;
						}
						userRowAdapter.setUseEmptySearchType(true);
						userRowAdapter.setData(null);
						if (isCanceled())
						{
							return;
						}
						super.onFailResult();
					}

					@Override
					public void onSuccessResult(CountResponse<List<User>> countResponse)
					{
						if (temporaryUserListApiCallback == this)
						{
							temporaryUserListApiCallback = null;
						}
						// A canceled or empty response leaves the current rows untouched.
						if (isCanceled() || countResponse == null || countResponse.results == null)
						{
							return;
						}
						userRowAdapter.setData(countResponse.results);
					}
				};
				NetworkHelper.SearchUsersByPrefix(text, temporaryUserListApiCallback);
			}
		}
	};
	TextWatcher searchTextWatcher                  = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			return;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Removing before re-posting restarts the 500 ms delay on every keystroke, so typing
			// "alex" quickly sends one search for "alex", not four.
			handler.removeCallbacks(searchRunnable);
			handler.postDelayed(searchRunnable, 500);
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			return;
		}
	};
	/**
	 * Rejects an insertion outright if any inserted character is whitespace. Returning "" drops
	 * the whole inserted span, so pasting "a b" inserts nothing, while returning null accepts the
	 * text unchanged.
	 */
	InputFilter preventativeSpaceAndNewlineCharacterFilter = (source, start, end, dest, dstart, dend) ->
	{
		for (int i = start; i < end; i++)
		{
			if (Character.isWhitespace(source.charAt(i)) || source.charAt(i) == '\n')
			{
				return "";
			}
		}
		return null;
	};

	/** Pushes this fragment onto the home activity's fragment back stack when started from HomeActivity,
	 * otherwise opens it in its own activity.
	 */
	public static void StartMe(Activity activity, Bundle shoutoutFragmentAnalyticsBundle)
	{
		if (activity instanceof HomeActivity)
		{
			HomeActivity homeActivity = (HomeActivity)activity;
			homeActivity.pushFragmentToFragmentBackStack(shoutoutFragmentAnalyticsBundle);
		}
		else
		{
			FindFriendsActivity.StartMe(activity, shoutoutFragmentAnalyticsBundle);
		}
	}

	public static Bundle getLaunchBundle(int actionBarColor)
	{
		Bundle bundle = new Bundle();
		// Records the screen as the ordinal of FragmentBackStackIds.FindFriends, together with the
		// requested bar color that getActionBarColor reads back.
		bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.FindFriends.ordinal());
		bundle.putInt("KEY_ACTION_BAR_COLOR", actionBarColor);
		return bundle;
	}

	public static FindFriendsFragment newInstance()
	{
		FindFriendsFragment findFriendsFragment = new FindFriendsFragment();

		return findFriendsFragment;
	}


	@Override
	public int getActionBarColor()
	{
		// Zero marks the color as not yet resolved, so the bundle value, or the profile bar color
		// by default, is looked up once and cached. A stored color of 0 is looked up again on
		// every call.
		if (mActionBarColor == 0)
		{

			if (getArguments() != null)
			{
				mActionBarColor = getArguments().getInt("KEY_ACTION_BAR_COLOR", ResourceManager.getResourceColor(R.color.barColorProfile));
			}
			else
			{
				mActionBarColor = ResourceManager.getResourceColor(R.color.barColorProfile);
			}
		}
		return mActionBarColor;
	}

	@Override
	public String getScreenTitle()
	{
		return ObtaniaApplication.getStaticContext().getString(R.string.Search_Users);
	}

	@Override
	public int highlightColor()
	{
		return ResourceManager.getResourceColor(R.color.barColorExplore);
	}

	@Override
	public void onPause()
	{
		// Detached while paused so edits made off screen schedule no searches; onResume attaches
		// it again.
		searchEditText.removeTextChangedListener(searchTextWatcher);
		super.onPause();
	}

	@Override
	public void onRefresh()
	{
		// Pull-to-refresh is off for this screen, so a refresh only stops the host activity's
		// spinner. Nothing happens when the fragment is detached or hosted by another kind of
		// activity.
		if (!isAdded())
		{
			return;
		}

		FragmentActivity activity = getLifecycleActivity();

		if (!(activity instanceof ObtaniaBaseRefreshActivity))
			return;
		((ObtaniaBaseRefreshActivity) activity).setRefreshing(false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		searchEditText.addTextChangedListener(searchTextWatcher);
		// Replaces any earlier filters on the field with the whitespace filter alone.
		searchEditText.setFilters(new InputFilter[] { preventativeSpaceAndNewlineCharacterFilter });
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		searchEditText = view.findViewById(R.id.message_edittext);

		if (searchEditText != null)
		{
			// Check if there was already text available.
			Editable textEditable = searchEditText.getText();

			if (textEditable != null)
			{
				int length = textEditable.length();
				searchEditText.setSelection(length);
				// Posted rather than run directly, so it executes after this method returns, once
				// userRowAdapter below has been assigned. It replays any restored text; with empty
				// text it just sets the empty-search state.
				handler.post(searchRunnable);
			}
		}

		userRecyclerView = view.findViewById(R.id.recyclerview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getLifecycleActivity());
		userRecyclerView.setLayoutManager(linearLayoutManager);
		// The analytics context pairs the current home tab name with the SearchUsers screen.
		userRowAdapter = new UserRowAdapter(AnalyticsLibraryManager.getMostRecentHomeActivityTabName(), NavigationAttributeAnalytics.ScreenName.SearchUsers, null);
		userRecyclerView.setAdapter(userRowAdapter);
	}

	@Override
	public void scrollToTop()
	{
		RecyclerView.LayoutManager linearLayoutManager = userRecyclerView.getLayoutManager();
		if (linearLayoutManager != null)
		{
			linearLayoutManager.startSmoothScroll(getLinearSmoothScroller());
		}
	}

	@Override
	protected int getLayoutForFragment()
	{
		return R.layout.fragment_find_friends;
	}

	@Override
	public boolean getPullToRefreshEnabled()
	{
		// Matches onRefresh, which only stops the spinner.
		return false;
	}

	@Override
	public int getSoftKeyboardViewResourceId()
	{
		// Same search field that onViewCreated looks up.
		return R.id.message_edittext;
	}

	@Override
	public int[] getSwipeRefreshColorSchemeColors()
	{
		return null;
	}

	@Override
	public int[] getSwipeRefreshColorSchemeResources()
	{
		return new int[]{ R.color.barColorProfile };
	}
}
