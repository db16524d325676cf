/*
 * Shows one trade participant's collection as a four-column grid within the home-page framework,
 * with refresh, back handling and title following the current user. newInstance puts the user and
 * trade ids in the fragment arguments. updateUserId rewrites the user id there and builds a fresh
 * StreamedCollectionAdapter, so getScreenTitle and the activity's onAttachFragment read whichever
 * user was last chosen. Back presses are routed by asking the hosting AddItemsToTradeActivity
 * whether its sort-and-filter screen is showing.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Trading.AddItems;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;

import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.StreamedCollectionAdapter;
import com.obtania.obtania.classes.viewcontrollers.home.HomeFragment;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.OnBackLongPressInterface;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.R;

public class AddItemsToTradeFragment extends HomeFragment implements OnBackLongPressInterface
{
    StreamedCollectionAdapter adapter;
    GridRecyclerView recyclerView;

    public static AddItemsToTradeFragment newInstance (int userId, int tradeId)
    {
        AddItemsToTradeFragment fragment = new AddItemsToTradeFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_USER_ID", userId);
        args.putInt("KEY_TRADE_ID", tradeId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutForFragment ()
    {
        return R.layout.fragment_streamed_collection;
    }

    @Override
    public int getActionBarColor ()
    {
        return ResourceManager.getResourceColor(R.color.orange_FF9500);
    }

    @Override
    public int highlightColor ()
    {
        return ResourceManager.getResourceColor(R.color.orange_FF9500);
    }

    @Override
    public String getScreenTitle ()
    {
        int userId = getArguments().getInt("KEY_USER_ID", -1);
        // The local user's own id gets the edit title. Any other id, including -1, gets the pick
        // title.
        int titleId = userId == AppPrefs.getInstance().retrieveLocalUserId() ? R.string.edit_trade_activity_edit_quidds_title : R.string.edit_trade_activity_pick_quidds_title;
        return ResourceManager.getResourceString(titleId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the adapter each time the page resumes, not only on pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (GridRecyclerView) view.findViewById(R.id.fragment_streamed_collection_recyclerview);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);

        int userId = getArguments().getInt("KEY_USER_ID", -1);
        // Must follow the recyclerView lookup, because updateUserId attaches the new adapter to
        // it.
        updateUserId(userId);
    }

    @Override
    public void onRefresh ()
    {
        super.onRefresh();

        // adapter is null until onViewCreated has called updateUserId.
        if (adapter != null)
        {
            adapter.onRefresh();
        }
    }

    @Override
    public void scrollToTop ()
    {
        // The main HomeFragment asks each page for this; scrolls the grid back to its first row.
        if (recyclerView != null && recyclerView.getLayoutManager() != null)
        {
            recyclerView.getLayoutManager().startSmoothScroll(getLinearSmoothScroller());
        }
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors ()
    {
        return new int[]{highlightColor()};
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources ()
    {
        // The same orange as highlightColor, given as a resource id instead of a resolved color.
        return new int[]{R.color.orange_FF9500};
    }

    @Override
    public boolean onBackPressed ()
    {
        AddItemsToTradeActivity activity = (AddItemsToTradeActivity) getActivity();
        // While search is showing, the adapter is skipped and back goes to the base handling.
        // Otherwise the adapter gets the first chance, and super runs only if the adapter did not
        // consume the press.
        if (activity.isSortAndFilterFragmentShowing())
        {
            return super.onBackPressed();
        }
        else
        {
            return adapter.onBackPressed() || super.onBackPressed();
        }
    }

    @Override
    public boolean onBackLongPress()
    {
        AddItemsToTradeActivity activity = (AddItemsToTradeActivity) getActivity();
        // True only when the sort-and-filter screen is not showing.
        return !activity.isSortAndFilterFragmentShowing();
    }

    void updateUserId (int userId)
    {
        Bundle args = getArguments();
        // Writing back into the arguments is what lets getScreenTitle and onAttachFragment see the
        // swapped user. It needs non-null arguments and a recyclerView, so it can only run after
        // onViewCreated.
        args.putInt("KEY_USER_ID", userId);
        int tradeId = args.getInt("KEY_TRADE_ID", -1);
        int resourceColor = ResourceManager.getResourceColor(R.color.orange_FF9500);
        // A new adapter replaces the old one outright instead of being retargeted, so nothing of
        // the previous user's adapter is kept.
        adapter = new StreamedCollectionAdapter().setUserId(userId).setTradeId(tradeId).setLoadingColors2(resourceColor, resourceColor).viewEntireCollection();
        recyclerView.setAdapter(adapter);
    }

}
