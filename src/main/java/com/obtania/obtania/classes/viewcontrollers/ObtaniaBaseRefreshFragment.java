/*
 * Base fragment for screens inside ObtaniaBaseRefreshActivity that tracks its outstanding API call
 * ids and stops the host's spinner once all of them have reported completion. refresh sends a
 * pull-to-refresh request to the host activity, and the getters return this fragment's default
 * spinner colours.
 */
package com.obtania.obtania.classes.viewcontrollers;

import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtania.obtania.R;
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback;

import java.util.HashSet;

public abstract class ObtaniaBaseRefreshFragment extends ObtaniaBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface {
    /**
     * Ids must be added before their calls finish; a completion that arrives with no pending ids
     * leaves the set empty and at once stops the spinner.
     */
    protected HashSet<Integer> pendingApiCallIds = new HashSet<>();

    public void addPendingApiCallId(int apiCallId) {
        pendingApiCallIds.add(apiCallId);
    }

    @Override
    public void apiCallComplete(int callId) {
        pendingApiCallIds.remove(callId);
        // Removing an unknown id still runs this check, so it is the empty set, not the specific
        // id, that ends the refresh.
        if(pendingApiCallIds.size() == 0) {
            onApiCallFinish();
        }
    }

    protected void onApiCallFinish() {
        // The fragment may be detached when a late callback arrives, so a missing or non-refresh
        // host means there is no spinner to stop.
        FragmentActivity activity = getLifecycleActivity();

        if(activity == null) {
            return;
        }

        if(!(activity instanceof ObtaniaBaseRefreshActivity)) {
            return;
        }

        ((ObtaniaBaseRefreshActivity)activity).setRefreshing(false);
    }

    public void refresh() {
        ObtaniaBaseActivity obtaniaBaseActivity = getObtaniaBaseActivity();
        // Refresh is driven by the host activity, so nothing happens outside a
        // ObtaniaBaseRefreshActivity.
        if (!(obtaniaBaseActivity instanceof ObtaniaBaseRefreshActivity)) {
            return;
        }

        ((ObtaniaBaseRefreshActivity) obtaniaBaseActivity).refreshScreen();
    }

    public int getSwipeRefreshBackgroundSchemeColor() {
        return Color.WHITE;
    }

    public int[] getSwipeRefreshColorSchemeColors() {
        return null;
    }

    public int[] getSwipeRefreshColorSchemeResources() {
        return new int[] {R.color.darkPurple};
    }
}
