/*
 * Lets the user pick someone from their friends and incoming friend requests, then opens a chat or
 * starts a new trade depending on the mode in the launch arguments. Each resume, and each Friend
 * topic message, triggers a refresh that sends two requests, one for the local user's friends and
 * one for pending requests, and appends both results to the adapter. Their call ids 0 and 1 are
 * tracked in pendingApiCallIds. Once both complete, the adapter sorts, filters and rebuilds its
 * rows, and the refresh spinner stops. A search field narrows the list by username prefix as the
 * user types.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Messages;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.ViewControllers.Home.BackStackHomeFragment;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.Classes.ViewControllers.Trades.Trading.EditTradeActivity;
import com.obtania.obtania.Networking.ApiCallbacks.LocalUserFriendListApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.TemporaryUserListApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.MQTT.MqttTopicBroadcastReceiver;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.HeaderDecoration;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.LinearRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.R;

import java.util.ArrayList;

import io.realm.RealmResults;

public class PickAFriendFragment extends BackStackHomeFragment {
    /**
     * Mode is 1 for a trade action and 0 otherwise; onUserClicked reads it to choose between
     * opening a chat and starting a trade.
     */
    public static Bundle getLaunchBundle(final int actionBarColor, final boolean forTradeAction) {
        final Bundle bundle = new Bundle();
        bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", 21);
        bundle.putInt("KEY_ACTION_BAR_COLOR", actionBarColor);
        bundle.putInt("KEY_MODE", forTradeAction ? 1 : 0);
        return bundle;
    }

    public static PickAFriendFragment newInstance() {
        return new PickAFriendFragment();
    }

    //- Members -

    EditText searchEditText;
    LinearRecyclerView recyclerView;

    PickAFriendAdapter pickAFriendAdapter;

    @Override
    public int getActionBarColor() {
        final Bundle bundle = this.getArguments();
        final int defaultValue = ObtaniaApplication.getResourceColor(2131034147);
        // Falls back to a fixed resource colour when there are no arguments or no colour key.
        return (bundle != null) ? bundle.getInt("KEY_ACTION_BAR_COLOR", defaultValue) : defaultValue;
    }

    @Override
    public int highlightColor() {
        return ObtaniaApplication.getResourceColor(2131034144);
    }

    @Override
    protected int getLayoutForFragment() { return 2131427450; }

    @Override
    public String getScreenTitle() {
        return ObtaniaApplication.getStaticContext().getString(2131755787);
    }

    /**
     * 0 opens a chat on click and 1 starts a new trade; any other value makes clicks do nothing.
     */
    private int mode = 0;
    /**
     * Locally stored accepted friends keyed by user id, filled when the view is created and handed
     * to the friends request callback.
     */
    private SparseArray<User> currentFriendsSparseArray = new SparseArray<>();

    public PickAFriendFragment(){}

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle bundle = this.getArguments();
        this.mode = bundle != null ? bundle.getInt("KEY_MODE", 0) : 0;

        // Matches on the stored ordinal of the status enum, so it selects the users already marked
        // Accepted in the local database.
        final RealmResults<User> currentFriends = this.getRealm().where(User.class).equalTo("friendRequestStatusOrdinal", Enums.FriendRequestStatus.Accepted.ordinal()).findAll();

        for (final User user : currentFriends) {
            this.currentFriendsSparseArray.put(user.realmGet$identifier(), user);
        }

        this.searchEditText = view.findViewById(R.id.searchEditText);
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the whole current text, so the adapter always filters by the
                // full prefix rather than the last keystroke.
                PickAFriendFragment.this.pickAFriendAdapter.setFilterString((s == null) ? "" : s.toString());
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
        });

        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.pickAFriendAdapter = new PickAFriendAdapter(PickAFriendFragment.this);
        this.recyclerView.setAdapter(this.pickAFriendAdapter);
        this.recyclerView.addItemDecoration(new HeaderDecoration(0));
    }

    //region - Networking -

    @Override
    public void onRefresh() {
        // A refresh already in flight wins; a second trigger is ignored rather than clearing data
        // that the pending requests are still filling.
        if (this.pendingApiCallIds.size() > 0) {
            return;
        }

        // These ids must match the ids given to the two callbacks below, since apiCallComplete
        // removes them by value.
        this.pendingApiCallIds.add(0);
        this.pendingApiCallIds.add(1);

        // Clears only the source lists; the old rows stay visible until both requests finish.
        this.pickAFriendAdapter.clearData();

        // Results are only appended here; sorting waits until both calls are done, so the two
        // responses may arrive in either order.
        ApiRequest.GetAUsersFriends(AppPrefs.getInstance().retrieveLocalUserId(), new LocalUserFriendListApiCallback(this, 0, this.currentFriendsSparseArray) {
            @Override
            public void fixAndCommitResults(ObtaniaResponse<ArrayList<User>> results) {
                super.fixAndCommitResults(results);

                PickAFriendFragment.this.pickAFriendAdapter.addData(results.results);
            }
        });

        // This override does not call super and tags each user as RequestedByThem, which is what
        // makes the adapter show accept and decline buttons for these rows.
        ApiRequest.GetPendingFriends(new TemporaryUserListApiCallback(this, 1) {
            @Override
            public void fixAndCommitResults(ObtaniaResponse<ArrayList<User>> results) {
                for (final User user : results.results) {
                    user.setFriendRequestStatus(Enums.FriendRequestStatus.RequestedByThem);
                }

                PickAFriendFragment.this.pickAFriendAdapter.addData(results.results);
            }
        });
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors() {
        return new int[] { this.getActionBarColor() };
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources() {
        return null;
    }

    @Override
    public void apiCallComplete(int apiCallId) {
        // The call id is boxed, so this calls List.remove(Object) and removes by value rather than
        // by position, whatever order the requests complete in.
        this.pendingApiCallIds.remove(Integer.valueOf(apiCallId));

        // Runs once per refresh, after the later of the two calls, so the adapter sorts and
        // filters the combined data a single time.
        if (this.pendingApiCallIds.size() == 0) {

            // Checked because the adapter is only created in onViewCreated.
            if (this.pickAFriendAdapter != null) {
                this.pickAFriendAdapter.onAllDataAdded();
            }

            final FragmentActivity activity = this.getActivity();
            if (activity == null || !(activity instanceof ObtaniaBaseRefreshActivity)) {
                return;
            }

            ((ObtaniaBaseRefreshActivity)activity).setRefreshing(false);
        }
    }

    //endregion

    //region - Lifecycle Events -
    @Override
    public void onResume() {
        super.onResume();

        final FragmentActivity activity = this.getActivity();
        // The spinner is shown even when onRefresh then returns early because a refresh is already
        // pending; that refresh's completion turns it off.
        final boolean isRefreshing = (activity instanceof ObtaniaBaseRefreshActivity);
        if (isRefreshing) {
            ((ObtaniaBaseRefreshActivity)activity).setRefreshing(true);
        }


        this.onRefresh();
    }

    @Override
    protected void subscribeToTopics() {
        // A Friend topic message shows the spinner and refreshes the list the same way onResume
        // does.
        this.mqttBroadcastReceiver = new MqttTopicBroadcastReceiver(this.getMqttReceiverPriority()).addTopicHandler((topic, message, bundle) -> {
            final FragmentActivity activity = getActivity();
            final boolean isRefreshing = (activity instanceof ObtaniaBaseRefreshActivity);
            if (isRefreshing) {
                ((ObtaniaBaseRefreshActivity)activity).setRefreshing(true);
            }

            this.onRefresh();
        }, new String[]{Topic.Friend()}).register();
    }

    @Override
    protected int getMqttReceiverPriority() {
        return super.getMqttReceiverPriority() + 1;
    }
    //endregion

    //region - Clicks -
    public void onUserClicked(@NonNull final User user) {
        switch (this.mode) {

            case 0: {
                ChatActivity.StartMe(this.getActivity(), user, this.actionBarColor);
            } break;

            case 1: {
                // setDelayPop is called only when the host is a HomeActivity; any other host goes
                // straight to the trade screen.
                if (this.getActivity() instanceof HomeActivity) {
                    ((HomeActivity) this.getActivity()).setDelayPop(true);
                }

                EditTradeActivity.StartMe_NewTradeWithUser(this.getActivity(), user.realmGet$identifier());
            } break;
        }
    }
    //endregion
}
