/*
 * Shows another user's profile and its menu actions: send a friend request, unfriend, report,
 * block and unblock. StartMe decides how to open a profile. The local user's own id, or an id
 * already cached in Realm, opens at once; otherwise the profile is fetched first and opened only
 * if the user can then be found in Realm. internalStartMe pushes onto HomeActivity's back stack
 * when that is the host, or else launches RemoteUserProfileActivity. Menu actions call the API
 * with userId and, on success, update the options menu or the stored block flag.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.obtania.obtania.Classes.Components.ViewModels.UserProfileViewModel;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.MqttMessages.FriendMqtt;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.Users.ReportUserBottomSheetDialogFragment;
import com.obtania.obtania.Networking.ApiCallbacks.RefreshFragmentApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.RemoteUserProfileResultsApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.RemoteUserProfileResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.BaseDialog;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.ConfirmationDialog;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import io.realm.Realm;

public class RemoteUserProfileFragment extends BaseProfileFragment
{
    public static void StartMe(final Activity activity, final Bundle launchBundle)
    {
        int localUserId = AppPrefs.getInstance().retrieveLocalUserId();
        // A missing KEY_USER_ID defaults to the local id, so it takes the first branch. For
        // example, with local id 42 and no key, 42 equals 42 and the profile opens at once.
        int remoteUserId = launchBundle.getInt("KEY_USER_ID", localUserId);
        if(remoteUserId == localUserId)
        {
            internalStartMe(activity, launchBundle);
        }
        else
        {
            Realm realm = ObtaniaApplication.getDefaultRealm();

            // A user already stored in Realm opens at once; otherwise the profile is fetched and
            // the open waits for the callback.
            if(realm.where(User.class).equalTo("identifier", remoteUserId).findFirst() == null)
            {
                ApiRequest.GetRemoteUserProfile(remoteUserId, new RemoteUserProfileResultsApiCallback(null) {
                    @Override
                    public void onSuccessResult(final ObtaniaResponse<RemoteUserProfileResults> returnedResults) {
                        super.onSuccessResult(returnedResults);

                        // This query runs inside the async callback on its own Realm instance,
                        // which is closed right after the lookup.
                        Realm callbackRealm = ObtaniaApplication.getDefaultRealm();
                        // If the user is still not in Realm after the response, nothing is opened.
                        boolean isCached = callbackRealm.where(User.class).equalTo("identifier", remoteUserId).findFirst() != null;
                        callbackRealm.close();
                        if (isCached) {
                            internalStartMe(activity, launchBundle);
                        }
                    }
                });
            }
            else
            {
                RemoteUserProfileFragment.internalStartMe(activity, launchBundle);
            }

            // Closes the instance opened at the start of this branch, which the callback does not
            // use.
            realm.close();
        }
    }

    private static void internalStartMe(final Activity activity, final Bundle launchBundle)
    {
        if(activity instanceof HomeActivity)
        {
            // the activity is a home activity, so it's already in quiddworld.
            // pushing this fragment to the back stack and starting it locally...
            ((HomeActivity)activity).pushFragmentToFragmentBackStack(launchBundle);
        }
        else
        {
            // the activity starting this one is outside of quiddworld,
            // so this activity must be instantiated at the start of a new quiddworld
            RemoteUserProfileActivity.StartMe(activity, launchBundle);
        }
    }

    public static RemoteUserProfileFragment newInstance()
    {
        return new RemoteUserProfileFragment();
    }

    @Override
    protected BaseProfileAdapter getBaseProfileAdapter()
    {
        return new RemoteUserProfileAdapter();
    }

    @Override
    protected UserProfileViewModel getViewModel()
    {
        // Scoped to this fragment, so the view model lives as long as this fragment instance.
        return ViewModelProviders.of(this).get(UserProfileViewModel.class);
    }

    @Override
    public String getScreenTitle()
    {
        // Returns an empty title.
        return "";
    }

    @Override
    protected void updateUserUi()
    {
        if(!isAdded() || user == null)
        {
            return;
        }

        // Passes 0 for both the coin balance and the remaining milliseconds, the two values the
        // local profile reads from its account.
        baseProfileAdapter.setArguments(user, 0L, 0L);
    }

    @Override
    public void setMenuItemsVisibility(final Menu menu, final boolean visibility)
    {
        // The friendship item is shown or hidden only when a request is possible; otherwise its
        // visibility is left unchanged. The options item always follows the requested visibility,
        // and its icon is tinted white.
        if(user != null)
        {
            if(canRequestFriendshipWith(user))
            {
                menu.findItem(R.id.menu_profile_request_friendship).setVisible(visibility);
            }
        }

        MenuItem item = menu.findItem(R.id.menu_profile_options);
        item.setVisible(visibility);

        ObtaniaViewUtils.modifyDrawableColor(item.getIcon(), R.color.white);
    }

    private boolean canRequestFriendshipWith(@NonNull User user)
    {
        // True only when the status is NotFriend and the shown profile is not the local user's
        // own.
        return user.getFriendRequestStatus() == Enums.FriendRequestStatus.NotFriend && this.user.realmGet$identifier() != AppPrefs.getLocalUserId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // With no user loaded, every item is consumed without any action.
        if(user == null)
            return true;

        switch (item.getItemId())
        {
            case R.id.menu_profile_request_friendship:
            {
                // On success, publishes a request/accept MQTT message, records the friend request
                // in analytics, shows a toast and invalidates the options menu so it is rebuilt.
                // The toast and menu steps are skipped once the fragment is detached.
                ApiRequest.RequestOrAcceptFriend(userId, new RemoteUserProfileResultsApiCallback(null){
                    @Override
                    public void onSuccessResult(final ObtaniaResponse<RemoteUserProfileResults> returnedResults)
                    {
                        super.onSuccessResult(returnedResults);

                        FriendMqtt.publishRequestAcceptMqtt(true, userId);
                        AnalyticsLibraryManager.INSTANCE.trackFriendRequest(userId, user.realmGet$username());

                        if(getActivity() != null)
                        {
                            Toast.makeText(getActivity(), "Friend request sent to " + user.realmGet$username(), Toast.LENGTH_SHORT).show();
                            getActivity().invalidateOptionsMenu();
                        }
                    }
                });
                // Returns at once; the result is handled later in the callback.
                return true;
            }


            case R.id.menu_profile_options:
            {
                BaseBottomSheetDialogFragment bottomSheetDialogFragment = BaseBottomSheetDialogFragment.newInstance();

                // Unfriend is offered only for accepted friendships. This callback is built with
                // the fragment itself, unlike the friend request callback, which gets null.
                if(user.getFriendRequestStatus() == Enums.FriendRequestStatus.Accepted)
                {
                    bottomSheetDialogFragment.addSimpleTextRow(getString(R.string.unfriend), view -> {
                        ApiRequest.UnfriendUser(userId, new RemoteUserProfileResultsApiCallback(RemoteUserProfileFragment.this) {
                            @Override
                            public void onSuccessResult(ObtaniaResponse<RemoteUserProfileResults> returnedResults) {
                                super.onSuccessResult(returnedResults);
                                if (getActivity() != null) {
                                    getActivity().invalidateOptionsMenu();
                                }
                            }
                        });
                        bottomSheetDialogFragment.dismiss();
                    });
                }

                // Report is always offered; the report sheet receives this fragment and is shown
                // over it.
                bottomSheetDialogFragment.addSimpleTextRow(ObtaniaApplication.getResourceString(R.string.report),ObtaniaApplication.getResourceColor(R.color.black), view -> {
                    ReportUserBottomSheetDialogFragment reportUserBottomSheetDialogFragment = new ReportUserBottomSheetDialogFragment();
                    reportUserBottomSheetDialogFragment.setRemoteUserProfileFragment(this).show(RemoteUserProfileFragment.this);
                    bottomSheetDialogFragment.dismiss();
                });

                // Exactly one of block or unblock is offered, depending on the stored isBlocked
                // flag.
                if(user.realmGet$isBlocked())
                {
                    bottomSheetDialogFragment.addSimpleTextRow(ObtaniaApplication.getResourceString(R.string.unblock_user), ObtaniaApplication.getResourceColor(R.color.black), new View.OnClickListener(){

                        @Override
                        public void onClick(final View v)
                        {
                            String title = ObtaniaApplication.getResourceString(R.string.unblock_user_question, user.realmGet$username());
                            String message = ObtaniaApplication.getResourceString(R.string.users_who_you_blocked_will_be_able_view_interact_profile, user.realmGet$username());

                            // The API call runs only when the confirmation is accepted. The sheet
                            // is dismissed right away either way.
                            FloatingViewManager.addDialog((ObtaniaBaseActivity) getActivity(), new ConfirmationDialog(title, message)
                                    .setAcceptText(R.string.label_continue)
                                    .setOnAcceptCallback(new BaseDialog.BaseDialogCallback(){

                                        @Override
                                        public void run()
                                        {
                                            ApiRequest.UnblockUser(userId, new RefreshFragmentApiCallback<ObtaniaResponse<User>>(RemoteUserProfileFragment.this) {

                                                @Override
                                                public void onSuccessResult(ObtaniaResponse<User> returnedResults)
                                                {
                                                    super.onSuccessResult(returnedResults);

                                                    // Writes the flag and saves the user inside a
                                                    // transaction, so the stored copy matches the
                                                    // server.
                                                    Realm realm = ObtaniaApplication.getDefaultRealm();
                                                    realm.beginTransaction();
                                                    user.realmSet$isBlocked(false);
                                                    realm.copyToRealmOrUpdate(user);
                                                    realm.commitTransaction();
                                                }
                                            });
                                        }
                                    }));

                            bottomSheetDialogFragment.dismiss();
                        }
                    });
                }
                else
                {
                    bottomSheetDialogFragment.addSimpleTextRow(ObtaniaApplication.getResourceString(R.string.block_user), ObtaniaApplication.getResourceColor(R.color.black), new View.OnClickListener(){

                        @Override
                        public void onClick(final View v)
                        {
                            String title = ObtaniaApplication.getResourceString(R.string.block_user_name_question, user.realmGet$username());
                            String message = ObtaniaApplication.getResourceString(R.string.users_who_you_block_will_not_be_able_to_view_your_profile_or_interact_with_you, user.realmGet$username());

                            // Mirrors the unblock path with the other strings, BlockUser, and the
                            // flag set to true.
                            FloatingViewManager.addDialog((ObtaniaBaseActivity) getActivity(), new ConfirmationDialog(title, message)
                                    .setAcceptText(R.string.label_continue)
                                    .setOnAcceptCallback(new BaseDialog.BaseDialogCallback(){

                                        @Override
                                        public void run()
                                        {
                                            ApiRequest.BlockUser(userId, new RefreshFragmentApiCallback<ObtaniaResponse<User>>(RemoteUserProfileFragment.this) {

                                                @Override
                                                public void onSuccessResult(ObtaniaResponse<User> returnedResults)
                                                {
                                                    super.onSuccessResult(returnedResults);

                                                    Realm realm = ObtaniaApplication.getDefaultRealm();
                                                    realm.beginTransaction();
                                                    user.realmSet$isBlocked(true);
                                                    realm.copyToRealmOrUpdate(user);
                                                    realm.commitTransaction();
                                                }
                                            });
                                        }
                                    }));

                            bottomSheetDialogFragment.dismiss();
                        }
                    });
                }

                // Rows are added in order: unfriend (if friends), report, then block or unblock.
                bottomSheetDialogFragment.show(this);
                return true;
            }

            // Returning false leaves other item ids to other handlers.
            default: return false;
        }
    }

    /**
     * May return null before the user has loaded, as the checks in this class allow.
     */
    public User getUser()
    {
        return user;
    }
}
