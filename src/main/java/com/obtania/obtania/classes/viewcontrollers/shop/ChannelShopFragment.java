/*
 * Shop page that lists one channel's bundles, fetched from the API a page at a time. The channel
 * id comes from the fragment arguments, and the Channel read from Realm supplies the page colors
 * and the analytics title. onRefresh restarts at row 0 and empties the adapter. Each response
 * decides whether another page may exist, and loadNextPage moves the start offset forward by
 * pageSize only when it does. nextRow and morePagesAreNeeded are the paging state these calls
 * share.
 */
package com.obtania.obtania.Classes.ViewControllers.Shop;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.os.Bundle;
import android.view.View;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.classes.viewcontrollers.shop.BaseShopFragment;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.ObtaniaBundleListApiCallback;
import com.obtania.networking.responses.CountResponse;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelShopFragment extends BaseShopFragment {
    final int pageSize = 20;
    int channelId = -1;
    Channel channel;
    /**
     * Offset of the first bundle to request, sent as the start query parameter.
     */
    int nextRow = 0;
    boolean morePagesAreNeeded = false;

    /**
     * The id goes into the arguments so that initializeDataFromArguments can read it again when
     * the system recreates the fragment.
     */
    public static ChannelShopFragment newInstance(int channelId) {
        ChannelShopFragment channelShopFragment = new ChannelShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CHANNEL_ID", channelId);
        channelShopFragment.setArguments(bundle);
        return channelShopFragment;
    }

    @Override
    protected void initializeDataFromArguments() {
        if (getArguments() == null) return;

        this.channelId = getArguments().getInt("KEY_CHANNEL_ID", -1);
        // -1 is the default for a missing key, so no Realm lookup is tried without a real id.
        if (channelId == -1) return;
        Realm realm = getRealm();
        if (realm == null) return;

        // Realm's findFirst returns null when no channel has this identifier.
        channel = realm.where(Channel.class).equalTo("identifier", channelId).findFirst();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rowAdapter.setShopFragment(this);
    }

    @Override
    protected int getTextColor() {
        return channel.getTextColor();
    }

    @Override
    protected int getBackgroundColor() {
        return channel.getBackgroundColor();
    }

    @Override
    protected int getHighlightColor() {
        return channel.getHighlightColor();
    }

    @Override
    public void onRefresh() {
        // Paging starts over: the offset returns to 0 and the adapter is given an empty list
        // before the first page is requested again.
        nextRow = 0;
        if (rowAdapter != null)
            rowAdapter.setItems(new ArrayList<>());
        getBundles();
    }

    private void getBundles() {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("start", Integer.toString(nextRow));
        queryParams.put("limit", Integer.toString(pageSize));
        NetworkHelper.getApiService().getBundlesForChannelId(channelId, queryParams).enqueue(new ObtaniaBundleListApiCallback(this) {
            @Override
            public void fixAndCommitResults(CountResponse<ArrayList<ObtaniaBundle>> response) {
                // A full page suggests more rows may follow. For example, 20 results sets the flag
                // true, while 13 results sets it false and stops paging.
                morePagesAreNeeded = response.results.size() >= pageSize;
                // The base callback's handling runs first, then handleRefreshResults receives the
                // same response.
                super.fixAndCommitResults(response);
                handleRefreshResults(response);
            }
        });
    }

    @Override
    protected void putBundlesInAdapter(ArrayList<ObtaniaBundle> list) {
        // Each page is handed to addItems, whereas onRefresh uses setItems to clear the list.
        rowAdapter.addItems(list);
    }

    @Override
    protected void loadNextPage() {
        // The flag is cleared before the request, so a repeat call that comes before the response
        // does not fetch the same page again. With pageSize 20, the start values go 0, 20, 40.
        if (morePagesAreNeeded) {
            nextRow += pageSize;
            morePagesAreNeeded = false;
            getBundles();
        }
    }

    @Override
    protected String getEmptyDescription() {
        return ResourceManager.getResourceString(R.string.sorry_this_channel_has_to_packs_right_now);
    }

    @Override
    public boolean callNavigateToAfterOnCreate() {
        return false;
    }

    @Override
    public void onNavigateTo() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", channelId);
        paramsMap.put("name", channel.title);

        AnalyticsLibraryManager.INSTANCE.trackScreenViewed(AnalyticsLibraryManager.Screen.Channel_Bundles, paramsMap);
    }
}
