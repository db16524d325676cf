/*
 * Shop page for one obtania set. The set id arrives in the fragment arguments, the ObtaniaSet is
 * read from Realm for colors and analytics, and onRefresh fetches the set's bundles. It keeps no
 * paging state and does not override loadNextPage or putBundlesInAdapter, so those come from the
 * base class.
 */
package com.obtania.obtania.Classes.ViewControllers.Shop;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.os.Bundle;
import android.view.View;

import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.classes.viewcontrollers.shop.BaseShopFragment;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.ObtaniaBundleListApiCallback;
import com.obtania.networking.responses.CountResponse;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shop page for the bundles of one obtania set, loaded in a single request with no paging.
 */
public class ObtaniaSetShopFragment extends BaseShopFragment {
    int obtaniaSetId = -1;
    ObtaniaSet obtaniaSet;

    /**
     * The id is stored in the arguments so that initializeDataFromArguments can read it again
     * after the fragment is recreated.
     */
    public static ObtaniaSetShopFragment newInstance(int obtaniaSetId) {
        ObtaniaSetShopFragment obtaniaSetShopFragment = new ObtaniaSetShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_OBTANIA_SET_ID", obtaniaSetId);
        obtaniaSetShopFragment.setArguments(bundle);
        return obtaniaSetShopFragment;
    }

    @Override
    protected void initializeDataFromArguments() {
        // Without arguments, obtaniaSetId stays -1 and obtaniaSet stays null.
        if (getArguments() == null) return;

        this.obtaniaSetId = getArguments().getInt("KEY_OBTANIA_SET_ID", -1);
        if (obtaniaSetId == -1) return;

        // obtaniaSet is null when Realm has no match; the color getters dereference it without a
        // check, onNavigateTo checks first.
        obtaniaSet = getRealm().where(ObtaniaSet.class).equalTo("identifier", obtaniaSetId).findFirst();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the base class's row adapter a reference back to this fragment.
        rowAdapter.setShopFragment(this);
    }

    @Override
    protected int getTextColor() {
        return obtaniaSet.getTextColor();
    }

    @Override
    protected int getHighlightColor() {
        return obtaniaSet.getHighlightColor();
    }

    @Override
    protected int getBackgroundColor() {
        return obtaniaSet.getBackgroundColor();
    }

    @Override
    public void onRefresh() {
        // Each refresh asks for the whole bundle list of obtaniaSetId, with no start or limit
        // parameters.
        NetworkHelper.getApiService().getBundlesForObtaniaSetId(obtaniaSetId).enqueue(new ObtaniaBundleListApiCallback(this) {
            @Override
            public void fixAndCommitResults(CountResponse<ArrayList<ObtaniaBundle>> response) {
                // The base callback's handling runs first, then handleRefreshResults receives the
                // same response.
                super.fixAndCommitResults(response);
                handleRefreshResults(response);
            }
        });
    }

    @Override
    protected String getEmptyDescription() {
        return ResourceManager.getResourceString(R.string.sorry_this_set_has_no_bundles_available);
    }

    @Override
    public boolean callNavigateToAfterOnCreate() {
        return false;
    }

    @Override
    public void onNavigateTo() {
        // Tracking is skipped when no set was found, because the id and title are read from the
        // Realm object rather than from obtaniaSetId.
        if (obtaniaSet == null) return;

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", obtaniaSet.getIdentifier());
        paramsMap.put("name", obtaniaSet.getTitle());

        AnalyticsLibraryManager.INSTANCE.trackScreenViewed(AnalyticsLibraryManager.Screen.ObtaniaSet_Bundles, paramsMap);
    }
}
