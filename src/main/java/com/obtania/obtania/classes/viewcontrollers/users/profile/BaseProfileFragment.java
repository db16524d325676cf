/*
 * Shows a user's profile as a vertical list, with subclasses supplying the adapter and the
 * user-specific UI. The launch bundle carries the user id, which onCreateView reads before
 * onViewCreated uses it to observe the user and showcase data from the activity-scoped
 * UserProfileViewModel. Each user emission stores the first result and redraws through updateUi,
 * and each showcase emission adds a row to the adapter. onResume attaches a Realm change listener
 * to the loaded user, redraws, and starts a refresh of both data sources, and onPause detaches the
 * listeners.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.Classes.Components.ResourceCallback;
import com.obtania.obtania.Classes.Components.ViewModels.UserProfileViewModel;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.ViewControllers.Home.BackStackHomeFragment;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.LinearRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.R;

import io.realm.RealmResults;

public abstract class BaseProfileFragment extends BackStackHomeFragment
{
    /**
     * The back stack id is 0 when userId matches the stored local user and 1 otherwise, so a
     * missing local user always gives 1.
     */
    static public Bundle getLaunchBundle(int userId)
    {
        Bundle args = new Bundle();
        User localUser = AppPrefs.getLocalUser();

        int isFound = 1;
        if(localUser != null && userId == localUser.realmGet$identifier()) {
            isFound = 0;
        }
        args.putInt("KEY_FRAGMENT_BACK_STACK_ID", isFound);
        args.putInt("KEY_USER_ID", userId);
        return args;
    }

    /**
     * Same as the single-argument version, plus an action bar colour that getActionBarColor reads
     * back.
     */
    static public Bundle getLaunchBundle(int userId, int actionBarColor)
    {
        Bundle args = new Bundle();
        User localUser = AppPrefs.getLocalUser();

        int isFound = 1;
        if(localUser != null && userId == localUser.realmGet$identifier()) {
            isFound = 0;
        }
        args.putInt("KEY_FRAGMENT_BACK_STACK_ID", isFound);

        args.putInt("KEY_ACTION_BAR_COLOR", actionBarColor);

        args.putInt("KEY_USER_ID", userId);
        return args;
    }

    UserProfileViewModel userProfileViewModel;

    int userId;
    User user;
    User localUser;

    LinearRecyclerView profileRecyclerView;
    RecyclerView.LayoutManager baseProfileLayoutManager;
    BaseProfileAdapter baseProfileAdapter;

    @Override
    public int getActionBarColor()
    {
        // Zero means not yet resolved: the bundle colour, or matte green when absent, is looked up
        // once and cached in the field.
        if(actionBarColor == 0)
        {
            if(getArguments() != null)
            {
                actionBarColor = getArguments().getInt("KEY_ACTION_BAR_COLOR", ObtaniaApplication.getResourceColor(R.color.obtaniaMatteGreen));
            } else
            {
                actionBarColor = ObtaniaApplication.getResourceColor(R.color.obtaniaMatteGreen);
            }
        }

        return actionBarColor;
    }

    @Override
    public int highlightColor()
    {
        return ObtaniaApplication.getResourceColor(R.color.obtaniaGreen);
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources()
    {
        return new int[]{R.color.obtaniaMatteGreen};
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors()
    {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View return_View = super.onCreateView(inflater, container, savedInstanceState);
        localUser = AppPrefs.getLocalUser();
        // With no KEY_USER_ID argument, this falls back to the local user's id, or to -1 when
        // there is no local user.
        userId = getArguments().getInt("KEY_USER_ID", localUser == null ? -1 : localUser.realmGet$identifier());

        return return_View;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        profileRecyclerView = view.findViewById(R.id.profileRecyclerView);

        baseProfileAdapter = getBaseProfileAdapter();
        baseProfileLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        profileRecyclerView.setAdapter(baseProfileAdapter);
        profileRecyclerView.setLayoutManager(baseProfileLayoutManager);
        // The view model is scoped to the activity, so fragments in the same activity share one
        // instance.
        userProfileViewModel = getViewModel();
        userProfileViewModel.getUser(userId).observe(getViewLifecycleOwner(), resourceRealmResults ->
        {
            if(resourceRealmResults == null)
            {
                return;
            }

            RealmResults<User> result = resourceRealmResults.getData();
            if(result != null && !result.isEmpty())
            {
                // Only the first matching user is kept; an empty or null result leaves any earlier
                // user in place.
                user = result.first();
                updateUi();
            }
        });

        userProfileViewModel.getUserShowcase(userId).observe(getViewLifecycleOwner(), items ->
        {
            if(items == null)
            {
                return;
            }

            if(items.getData() != null && !items.getData().isEmpty())
            {
                // Rows are added on every non-empty emission, so each new showcase emission adds
                // another row.
                baseProfileAdapter.addShowcaseRow(items.getData());
            }
        });
    }

    @Override
    public void onRefresh()
    {
        // Ignore while API calls are still pending
        if(pendingApiCallIds.size() > 0)
        {
            return;
        }

        super.onRefresh();

        // Ids 0 and 3 mark the two requests below. Each callback passes its own id to
        // apiCallComplete on both success and failure, so a failed request still reports
        // completion.
        pendingApiCallIds.add(0);
        pendingApiCallIds.add(3);

        userProfileViewModel.refreshUser(userId, new ResourceCallback()
        {
            @Override
            public void onRefreshDone()
            {
                apiCallComplete(0);
            }

            @Override
            public void onRefreshFailed()
            {
                apiCallComplete(0);
            }
        });

        userProfileViewModel.refreshUserShowcase(userId, new ResourceCallback()
        {
            @Override
            public void onRefreshDone()
            {
                apiCallComplete(3);
            }

            @Override
            public void onRefreshFailed()
            {
                apiCallComplete(3);
            }
        });
    }

    protected UserProfileViewModel getViewModel()
    {
        // getActivity() is used as the scope, so this must be called while the fragment is
        // attached.
        return ViewModelProviders.of(getActivity()).get(UserProfileViewModel.class);
    }

    protected void updateUi()
    {
        // isValid is false once the Realm object has been deleted or its Realm closed, so
        // updateUserUi only runs for a live user on an attached fragment.
        if(!isAdded() || user == null || !user.isValid())
        {
            return;
        }

        updateUserUi();
    }

    // Remaining abstract methods that are for specific versions of the Fragment
    protected abstract void updateUserUi();
    protected abstract BaseProfileAdapter getBaseProfileAdapter();
    @Override
    protected int getLayoutForFragment()
    {
        return R.layout.base_profile_fragment;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Listeners are attached before the refresh so that changes written by the refresh trigger
        // a redraw. If the user has not loaded yet, no listener is attached on this resume.
        addChangeListeners();
        updateUi();

        onRefresh();
    }

    @Override
    public void onPause()
    {
        // Listeners are removed before the superclass pause, so no redraw fires on a paused
        // fragment.
        removeChangeListeners();

        super.onPause();
    }

    private void addChangeListeners()
    {
        if(user == null)
        {
            return;
        }

        user.addChangeListener(model ->
        {
            updateUi();
        });
    }
    private void removeChangeListeners()
    {
        if(user == null)
        {
            return;
        }

        // Removes every listener on this Realm object, including any added outside this class.
        user.removeAllChangeListeners();
    }
}
