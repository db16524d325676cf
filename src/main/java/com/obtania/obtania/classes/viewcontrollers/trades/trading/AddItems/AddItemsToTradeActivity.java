/*
 * Hosts a screen showing one trade participant's collection for adding to a trade, inside a
 * toolbar and pull-to-refresh layout. StartMe packs the user and trade ids into the intent, and
 * getFragmentForActivity reads them back to build an AddItemsToTradeFragment. Refreshes, menu
 * visibility and titles are forwarded to that fragment. The search item swaps in a sort-and-filter
 * fragment held only by a weak reference, which the fragment's back handling checks.
 * swapDirections flips between the trade's two users through EditTradeActivity's shared sparse
 * array.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Trading.AddItems;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.ObtaniaListSortAndFilterFragment;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.UserSwappableActivityInterface;
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.Classes.ViewControllers.Trades.Trading.EditTradeActivity;
import com.obtania.obtania.coppa.ObtaniaCoppaManager;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaAppComponent;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;

public class AddItemsToTradeActivity extends ObtaniaBaseRefreshActivity implements UserSwappableActivityInterface
{
    /**
     * Id of the user whose collection is shown. It is -1 when the extras or arguments lack it, and
     * swapDirections replaces it.
     */
    int userId;
    AddItemsToTradeFragment fragment;
    /**
     * Weak, so holding it never keeps the search fragment alive. It stays null until launchSearch
     * first runs.
     */
    WeakReference<ObtaniaListSortAndFilterFragment> obtaniaListSortAndFilterFragmentWeakReference;

    public static void StartMe (Context ctx, int userId, int tradeId)
    {
        Intent i = new Intent (ctx, AddItemsToTradeActivity.class);
        i.putExtra ("KEY_USER_ID", userId);
        i.putExtra ("KEY_TRADE_ID", tradeId);
        AddItemsToTradeActivity.startMe(ctx, i);
    }

    @Override
    protected Fragment getFragmentForActivity ()
    {
        Intent i = getIntent();
        // Missing extras fall back to -1 for both ids. The fragment keeps them in its arguments,
        // where onAttachFragment and updateUserId later read and rewrite the user id.
        userId = i.getIntExtra("KEY_USER_ID", -1);
        int tradeId = i.getIntExtra("KEY_TRADE_ID", -1);
        fragment = AddItemsToTradeFragment.newInstance(userId, tradeId);

        return fragment;
    }

    @Override
    public void onAttachFragment (Fragment fragment)
    {
        super.onAttachFragment(fragment);
        // Re-links the field when a fragment is attached, including one restored after recreation,
        // and reloads userId from its arguments so swapDirections compares against the current
        // user.
        if (fragment instanceof AddItemsToTradeFragment)
        {
            this.fragment = (AddItemsToTradeFragment)fragment;
            userId = fragment.getArguments().getInt("KEY_USER_ID", -1);
        }

        if (fragment instanceof BackStackHomeFragment)
        {
            BackStackHomeFragment b = (BackStackHomeFragment)fragment;
            setRefreshEnable(b.getPullToRefreshEnabled());
        }
    }

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        ToolbarComponent tc = new ToolbarComponent(this, ResourceManager.getResourceColor(R.color.purple_7F3899));
        // Stored under the Toolbar key so swapDirections can look the toolbar up again to retitle it.
        components.put(AppComponentId.Toolbar, tc);
        // fragment is still null if neither getFragmentForActivity nor onAttachFragment has set
        // it, and then the title starts empty.
        tc.setTitle(fragment == null ? "" : fragment.getScreenTitle());
        tc.setToolbar(toolbar);

        Intent i = getIntent();
        if (i.getBooleanExtra("KEY_SEARCH_REQUESTED", false))
        {
            // Clearing the flag on the retained intent keeps a later onCreate with the same intent
            // from opening search again.
            i.putExtra("KEY_SEARCH_REQUESTED", false);
            launchSearch();
        }

        startupSetup();
    }

    @Override
    protected void onResume ()
    {
        super.onResume();
        ObtaniaCoppaManager.ReferenceCurrentActivity (this);
    }

    @Override
    protected void onPause ()
    {
        // Dropped before super.onPause, mirroring onResume, which registers after super.onResume.
        ObtaniaCoppaManager.UnReferenceCurrentActivity ();
        super.onPause ();
    }

    @Override
    protected int getLayoutForActivity ()
    {
        return R.layout.activity_base_1toolbar_refresh_fragment;
    }

    @Override
    protected int getStartupMode ()
    {
        return 4;
    }

    @Override
    protected void subscribeToTopics ()
    {

    }

    @Override
    protected void unsubscribeFromTopics ()
    {

    }

    @Override
    public void onRefresh ()
    {
        // With no fragment there is nothing to end the refresh, so the spinner is turned off at
        // once.
        setRefreshing(true);

        if (fragment != null)
        {
            fragment.onRefresh();
        }
        else
        {
            setRefreshing(false);
        }
    }

    @Override
    protected int[] getSwipeRefreshColorSchemeColors ()
    {
        return new int[]{ResourceManager.getResourceColor(R.color.purple_7F3899)};
    }

    @Override
    protected int[] getSwipeRefreshColorSchemeResources ()
    {
        return new int[]{R.color.purple_7F3899};
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu)
    {
        setMenuItemsVisibility(menu, true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setMenuItemsVisibility (Menu menu, boolean visibility)
    {
        // home_menu must contain action_search, because findItem's result is used without a null
        // check.
        MenuItem search = menu.findItem(R.id.action_search);
        search.setVisible(visibility);

        if (fragment != null)
        {
            fragment.setMenuItemsVisibility(menu, visibility);
        }

        super.setMenuItemsVisibility(menu, visibility);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_search:
                launchSearch();
                return true;

            default: return false;
        }
    }

    private void launchSearch ()
    {
        ObtaniaListSortAndFilterFragment fragment = ObtaniaListSortAndFilterFragment.newInstance();
        obtaniaListSortAndFilterFragmentWeakReference = new WeakReference<>(fragment);

        Intent i = getIntent();
        // The trade id comes from the intent, but the user id comes from the field, so a swapped
        // user is the one searched.
        int tradeId = i.getIntExtra("KEY_TRADE_ID", -1);
        Bundle args = ObtaniaListSortAndFilterFragment.getComparisonLaunchBundle(tradeId, userId, true);
        fragment.setArguments(args);
        replaceFragment(fragment);
    }

    @Override
    public void swapDirections ()
    {
        Intent i = getIntent();

        // Switch to the other user taking part in the trade
        int newUserId;
        // Needs at least two entries in the shared array. With keys 12 and 34, userId 12 gives 34
        // and userId 34 gives 12. Any id other than the first key also gives 12.
        if (EditTradeActivity.userObtaniaPrintCountsSparseArray.keyAt(0) == userId)
        {
            newUserId = EditTradeActivity.userObtaniaPrintCountsSparseArray.keyAt(1);
        }
        else
        {
            newUserId = EditTradeActivity.userObtaniaPrintCountsSparseArray.keyAt(0);
        }

        // Writing the new id into the intent keeps later intent reads in step with the swap.
        i.putExtra("KEY_USER_ID", newUserId);
        userId = newUserId;
        fragment.updateUserId(newUserId);

        ObtaniaAppComponent tc = components.get(AppComponentId.Toolbar);
        if (tc != null)
        {
            ((ToolbarComponent)tc).setTitle(fragment.getScreenTitle());
        }
    }

    public boolean isSortAndFilterFragmentShowing ()
    {
        // False when search was never launched, when its fragment has been collected, or when it
        // reports itself inactive.
        return obtaniaListSortAndFilterFragmentWeakReference != null && obtaniaListSortAndFilterFragmentWeakReference.get() != null && obtaniaListSortAndFilterFragmentWeakReference.get().isActive();
    }
}
