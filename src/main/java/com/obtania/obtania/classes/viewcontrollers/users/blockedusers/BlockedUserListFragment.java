/*
 * Shows blocked users in a four-column grid, opened through StartMe. StartMe reads the target user
 * id from the launch bundle. If that is another user not stored in the local Realm database, it
 * fetches the profile first, then opens the screen on the home activity's fragment back stack or
 * as a separate BlockedUserListActivity. onViewCreated resolves the same id, builds the grid and
 * adapter and refreshes, and onResume refreshes again. Only the local user's list is fetched from
 * the network; for anyone else, refresh is turned off.
 */
package com.obtania.obtania.classes.viewcontrollers.users.blockedusers;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.networking.responses.CountResponse;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment;
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.data.RemoteUserProfileResults;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback;
import com.obtania.obtania.network.callbacks.TemporaryUserListApiCallback;

import io.realm.Realm;

import java.util.List;

public class BlockedUserListFragment extends BackStackHomeFragment {
    int userId;
    BlockedUserAdapter adapter;
    boolean isLocalUser;
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;

    public static void StartMe(FragmentActivity fragmentActivity, Bundle launchBundle) {
        int localUserId = AppPrefs.getInstance().retrieveLocalUserId();
        // A missing id falls back to the local user, so a bundle without the key opens the local
        // list.
        final int userId = launchBundle.getInt("KEY_USER_ID", localUserId);

        if(userId == localUserId) {
            internalStartMe(fragmentActivity, launchBundle);
            return;
        }

        // For another user, the screen opens at once if the user is stored; otherwise it opens
        // only in onSuccessResult, after the base callback has handled the response.
        Realm realm = RealmManager.getDefaultRealm();
        User user = realm.where(User.class)
                .equalTo("identifier", userId)
                .findFirst();

        if(user == null) {
            NetworkHelper.GetRemoteUserProfile(userId,
                new RemoteUserProfileResultsApiCallback(null) {
                    @Override
                    public void onSuccessResult(@NonNull ObtaniaResponse<RemoteUserProfileResults> obtaniaResponse) {
                        super.onSuccessResult(obtaniaResponse);

                        startMeAfterFetch(fragmentActivity, launchBundle);
                    }
                });
        } else {
            internalStartMe(fragmentActivity, launchBundle);
        }

        // Closed right after the lookup; the fetch path does not use this realm.
        realm.close();
    }

    /**
     * The back-stack id lets the home activity push this screen, and StartMe, getScreenTitle and
     * onViewCreated read the user id back.
     */
    @NonNull
    public static Bundle getLaunchBundle(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.BlockedUserList.ordinal());
        bundle.putInt("KEY_USER_ID", userId);
        return bundle;
    }

    private static void internalStartMe(FragmentActivity fragmentActivity, Bundle launchBundle) {
        // Inside the home activity the screen joins its fragment back stack; from any other
        // activity a standalone activity is launched.
        if(fragmentActivity instanceof HomeActivity) {
            ((HomeActivity) fragmentActivity).pushFragmentToFragmentBackStack(launchBundle);
        } else {
            BlockedUserListActivity.StartMe(fragmentActivity, launchBundle);
        }
    }

    public static BlockedUserListFragment newInstance() {
        return new BlockedUserListFragment();
    }

    @Override
    public int getActionBarColor() {
        return ResourceManager.getResourceColor(R.color.barColorProfile);
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors() {
        return null;
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources() {
        return new int[] { R.color.barColorProfile };
    }

    @Override
    public boolean getPullToRefreshEnabled() {
        return true;
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_base_recyclerview;
    }

    @NonNull
    @Override
    public String getScreenTitle() {
        // Resolves the user id the same way as onViewCreated, defaulting to the local user when
        // the arguments or the key are missing.
        int localUserId = AppPrefs.getInstance().retrieveLocalUserId();
        Bundle launchBundle = getArguments();
        int userId = (launchBundle == null) ? localUserId : launchBundle.getInt("KEY_USER_ID", localUserId);

        if(userId == localUserId) {
            return ObtaniaApplication.getStaticContext().getString(R.string.blocked_users_screen_title);
        }

        // StartMe opens this screen for another user only after finding them in Realm or after a
        // successful profile fetch.
        Realm realm = getRealm();
        User user = realm.where(User.class)
                .equalTo("identifier", userId)
                .findFirst();

        return user.username;
    }

    @Override
    public int highlightColor() {
        return ResourceManager.getResourceColor(R.color.barColorProfile);
    }

    @Override
    public void onRefresh() {
        // Other users' lists are not loaded; the host activity is cast to the refresh activity
        // type and pull-to-refresh is turned off.
        if(!isLocalUser) {
            ((ObtaniaBaseRefreshActivity) getLifecycleActivity()).setRefreshEnable(false);
        } else {
            // The base callback processes the response first, then the adapter receives the result
            // list.
            NetworkHelper.GetMyBlockedUsers(new TemporaryUserListApiCallback(this) {
                @Override
                public void fixAndCommitResults(@NonNull CountResponse<List<User>> usersCountResponse) {
                    super.fixAndCommitResults(usersCountResponse);

                    adapter.setData(usersCountResponse.results);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display both onViewCreated and this call refresh, so the list is requested
        // twice.
        onRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int localUserId = AppPrefs.getInstance().retrieveLocalUserId();
        Bundle launchBundle = getArguments();
        userId = (launchBundle == null) ? localUserId : launchBundle.getInt("KEY_USER_ID", localUserId);
        // Must be set before the onRefresh call below, which branches on it.
        isLocalUser = userId == localUserId;
        gridLayoutManager = new GridLayoutManager(getLifecycleActivity(), 4);
        // Items of view type 0 span all four columns; every other item takes one column, so four
        // fit in a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 0 ? 4 : 1;
            }
        });

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new BlockedUserAdapter(this);
        recyclerView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void scrollToTop() {
        // Nothing happens if no layout manager has been set.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager != null) {
            layoutManager.startSmoothScroll(getLinearSmoothScroller());
        }
    }

    /**
     * Opens the screen the same way as internalStartMe; StartMe's profile callback calls it after
     * the fetch succeeds.
     */
    static void startMeAfterFetch(FragmentActivity fragmentActivity, Bundle bundle) {
        internalStartMe(fragmentActivity, bundle);
    }
}
