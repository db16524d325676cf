/*
 * Shows the local user's owned items in a four-column grid, for one channel or for the whole
 * collection, and turns a tapped item into the pick result of the hosting activity. The channel id
 * in the arguments decides both what the adapter streams and which Channel onCreate looks up. That
 * Channel then drives the colour getters, which fall back to fixed resource colours or white when
 * it is null. The filter menu opens a sort-and-filter screen whose result can also finish the
 * pick. The arguments must be set through newInstance, because onCreate, onViewCreated and
 * getScreenTitle all read them.
 */
package com.obtania.obtania.Classes.ViewControllers.Collection;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.StreamedCollectionAdapter;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.ObtaniaListSortAndFilterFragment;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.R;

import io.realm.Realm;

public class SelectObtaniaForMyCollectionFragment extends ObtaniaBaseFragment
{
    /**
     * Null when no channel id was passed or when no stored channel matched it; every colour getter
     * checks for this.
     */
    @Nullable Channel channel;
    StreamedCollectionAdapter adapter;
    GridRecyclerView recyclerView;

    /**
     * Both values travel in the argument bundle, with -1 as the channel id meaning the whole
     * collection.
     */
    public static SelectObtaniaForMyCollectionFragment newInstance(String screenTitle, int startingChannelId)
    {
        SelectObtaniaForMyCollectionFragment fragment = new SelectObtaniaForMyCollectionFragment();
        Bundle args = new Bundle();
        args.putString("KEY_SCREEN_TITLE", screenTitle);
        args.putInt("KEY_CHANNEL_ID", startingChannelId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Realm defaultRealm = getRealm();

        // -1 is the sentinel from newInstance, so no query is run and channel stays null.
        int channelId = getArguments().getInt("KEY_CHANNEL_ID", -1);
        if (channelId != -1)
        {
            // findFirst can still yield null for an unknown id, which the colour getters treat the
            // same as no channel.
            channel = defaultRealm.where(Channel.class)
                    .equalTo("identifier", Integer.valueOf(channelId))
                    .findFirst();
        }
    }

    @Override
    protected int getLayoutForFragment()
    {
        return 2131427431;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (GridRecyclerView) view.findViewById(R.id.my_collection_recycler_view);
        recyclerView.updateSpanSize(4);
        adapter = new StreamedCollectionAdapter();
        // This runs after onCreate has resolved the channel, so the loading colours match the
        // channel when one was found.
        adapter.setLoadingColors2(textColor(), highlightColor());
        adapter.setUserId(AppPrefs.getLocalUserId());
        adapter.showOwnedQuiddsOnly(true);
        adapter.setStreamedCollectionListener(new StreamedCollectionAdapter.StreamedCollectionListener()
        {
            @Override
            public boolean onObtaniaItemClicked(View view, Obtania obtania)
            {
                if (obtania == null || getActivity() == null)
                {
                    // A detached fragment has no activity to return a result to, so the click is
                    // reported as unhandled.
                    return false;
                }
                else if (getActivity() instanceof SelectObtaniaForMyCollectionActivity)
                {
                    ((SelectObtaniaForMyCollectionActivity) getActivity()).sendResult(obtania.getId());
                    return true;
                }
                // Any other host activity has no sendResult, so the click is left unhandled.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        // This is the same check as in onCreate: a channel id such as 7 streams only that channel,
        // while -1 streams everything the user owns.
        int channelId = getArguments().getInt("KEY_CHANNEL_ID", -1);
        if (channelId != -1)
        {
            adapter.viewChannel(channelId);
        }
        else
        {
            adapter.viewEntireCollection();
        }
    }

    @Override
    public int getActionBarColor()
    {
        return ResourceManager.getResourceColor(2131034143);
    }

    @Override
    protected int backgroundColor()
    {
        if (channel == null)
        {
            return Color.WHITE;
        }
        return channel.getBackgroundColor();
    }

    @Override
    public int highlightColor()
    {
        if (channel == null)
        {
            return ResourceManager.getResourceColor(2131034143);
        }
        return channel.getHighlightColor();
    }

    @Override
    protected int textColor()
    {
        if (channel == null)
        {
            return ResourceManager.getResourceColor(2131034205);
        }
        return channel.getTextColor();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(2131492865, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_filter)
        {
            Bundle bundle = ObtaniaListSortAndFilterFragment.getSingleUserSelectorLaunchBundle(AppPrefs.getLocalUserId());
            ObtaniaListSortAndFilterFragment.StartMeForResult(this, bundle);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-negative id from handleResult ends the pick with that id. A negative value
        // leaves this screen open.
        int obtaniaIdToReturn = ObtaniaListSortAndFilterFragment.handleResult(requestCode, resultCode, data);
        if (obtaniaIdToReturn >= 0)
        {
            // Go back and send the obtaniaId back too!
            ((SelectObtaniaForMyCollectionActivity) getActivity()).sendResult(obtaniaIdToReturn);
        }
    }

    @Override
    public String getScreenTitle()
    {
        return getArguments().getString("KEY_SCREEN_TITLE");
    }

    @Override
    public boolean onBackPressed()
    {
        // The adapter gets the first chance to consume back, and the base class is asked only when
        // the adapter returns false.
        return adapter.onBackPressed() || super.onBackPressed();
    }
}
