/*
 * Shows the items of one set in a four-column grid, read from Realm and sorted by position in the
 * set, with an empty-state text when the query has no results. The set id comes from the fragment
 * arguments written by newInstance. onViewCreated reads that id, looks up the set, builds the
 * query and adapter, and may show a trade nudge that appears only while its key is unviewed. Each
 * resume calls onRefresh, which requests the set's items over the network with a callback bound to
 * this fragment and the same id. A screen-viewed analytics event is sent from onNavigateTo, and
 * only when the set was found.
 */
package com.obtania.obtania.Classes.ViewControllers.Quidds;

import com.obtania.obtania.network.NetworkHelper;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.network.callbacks.ObtaniaListApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaEmptyViewRecyclerView;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.ui.extensions.enums.ObtaniaProductTypeExtKt;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;

public class ObtaniaListFragment extends ObtaniaBaseRefreshFragment {

    ObtaniaEmptyViewRecyclerView obtaniaRecyclerView;
    RealmResults<Obtania> obtaniaList;

    ObtaniaSet obtaniaSet;
    ObtaniaCellAdapter obtaniaCellAdapter;

    /**
     * -1 marks that no set id was given; it stays -1 when arguments are missing, and the item
     * query then still runs with -1 while obtaniaSet stays null.
     */
    int obtaniaSetId = -1;

    public ObtaniaListFragment() {
    }

    /**
     * Writes the id under the same bundle key that onViewCreated reads, so a fragment made with
     * the plain constructor has no set, no nudge and no analytics event.
     */
    public static ObtaniaListFragment newInstance(int obtaniaSetId) {
        ObtaniaListFragment fragment = new ObtaniaListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_OBTANIA_SET_ID", obtaniaSetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_quid_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Realm realm = getRealm();

        if (getArguments() != null) {
            obtaniaSetId = getArguments().getInt("KEY_OBTANIA_SET_ID", -1);

            if (obtaniaSetId != -1) {
                // findFirst yields null when no set with this identifier is stored, which turns
                // off both the nudge and the analytics event.
                obtaniaSet = realm.where(ObtaniaSet.class).equalTo("identifier", obtaniaSetId).findFirst();
            }
        }

        // The results go straight to the adapter, so the grid shows whatever this query holds,
        // ordered by positionInSet from low to high.
        obtaniaList =
                realm.where(Obtania.class).equalTo("obtaniaSetIdentifier", obtaniaSetId)
                        .sort("positionInSet", Sort.ASCENDING).findAll();

        obtaniaRecyclerView = (ObtaniaEmptyViewRecyclerView) view.findViewById(R.id.recycler_view);
        obtaniaRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        obtaniaCellAdapter = new ObtaniaCellAdapter(obtaniaList, obtaniaSet);
        obtaniaRecyclerView.setAdapter(obtaniaCellAdapter);

        TextView obtaniaEmptyView = (TextView) view.findViewById(R.id.empty_textview);
        obtaniaRecyclerView.setEmptyView(obtaniaEmptyView);

        // check for nudge
        if (obtaniaSet != null) {
            // The nudge key depends on whether any obtania of the set is owned, so the owned and
            // unowned nudges are each shown at most once on their own.
            String key = obtaniaSet.getCountQuiddsOwned() == 0 ? "NUDGE_SET_UNOWNED_KEY" : "NUDGE_SET_OWNED_KEY";
            // addNudge takes an ObtaniaBaseActivity, so a host of any other type gets no nudge.
            if (AppPrefs.getInstance().isNudgeUnviewed(key) && getActivity() instanceof ObtaniaBaseActivity) {
                if (obtaniaSet.getCountQuiddsOwned() == 0) {
                    // A set with nothing owned gets the trade-for text, filled in with the
                    // container name for the set's product type.
                    FloatingViewManager.INSTANCE.addNudge((ObtaniaBaseActivity) getActivity(), getString(R.string.nudge_trade_for, ObtaniaProductTypeExtKt.getContainerName(obtaniaSet.getProductType(), 2)));
                } else {
                    FloatingViewManager.INSTANCE.addNudge((ObtaniaBaseActivity) getActivity(), getString(R.string.nudge_trade));
                }
            }
        }
    }

    /*  region Swipe Refresh  */

    @Override
    public int[] getSwipeRefreshColorSchemeColors() {
        return null;
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources() {
        return new int[]{R.color.red};
    }

    @Override
    public void onRefresh() {
        // The same obtaniaSetId goes to both the request and the callback, so a fragment without a
        // set requests id -1.
        NetworkHelper.GetQuiddsForObtaniaSetId(obtaniaSetId, new ObtaniaListApiCallback(this, obtaniaSetId));
    }

    /*  endregion  */

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here requests the set's items each time the fragment returns to the
        // foreground, not only on a swipe.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /*  region Analytics  */

    @Override
    public boolean callNavigateToAfterOnCreate() {
        return false;
    }

    @Override
    public void onNavigateTo() {
        // Without a stored set there is no id or title to report, so no screen event is sent.
        if (obtaniaSet == null) return;

        HashMap<String, Object> properties = new HashMap<>();
        properties.put("id", obtaniaSet.getIdentifier());
        properties.put("name", obtaniaSet.getTitle());
        AnalyticsLibraryManager.INSTANCE.trackScreenViewed(AnalyticsLibraryManager.Screen.ObtaniaSet_Quidds, properties);
    }

    // endregion

}
