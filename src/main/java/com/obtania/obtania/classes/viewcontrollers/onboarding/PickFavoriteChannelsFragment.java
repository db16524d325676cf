/*
 * Lists all channels so the user can pick favorites, as a back-stack home page with
 * pull-to-refresh. Every resume and every pull calls onRefresh. onRefresh fetches all channels
 * through NetworkHelper and, after the callback's base handling commits the results, hands them to
 * the adapter. The action bar color comes from the bundle built by getLaunchBundle, falls back to
 * the explore bar color, and is cached after the first read.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;


import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.classes.viewcontrollers.channels.PickFavoriteChannelsAdapter;
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment;
import com.obtania.obtania.network.callbacks.ChannelListApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.util.ArrayList;

public class PickFavoriteChannelsFragment extends BackStackHomeFragment
{
    /**
     * Created in createAdapter. onRefresh casts it to PickFavoriteChannelsAdapter, so an override
     * of createAdapter must supply that type.
     */
    protected RecyclerView.Adapter adapter;
    // The older base fragment held this cache; the main ObtaniaBaseFragment has no such field.
    private int actionBarColor;

    public static PickFavoriteChannelsFragment newInstance()
    {
        return new PickFavoriteChannelsFragment();
    }

    @Override
    public String getScreenTitle()
    {
        // Screen title from a string resource.
        return ResourceManager.getResourceString(2131755242);
    }

    @Override
    public int getActionBarColor()
    {
        // 0 means the color has not been read yet. A color whose value is 0 is read again on each
        // call, which gives the same result.
        if(actionBarColor == 0)
        {
            if (getArguments() != null)
                actionBarColor = getArguments().getInt("Key_Action_Bar_Color", ResourceManager.getResourceColor(R.color.barColorExplore));
            else
                actionBarColor = ResourceManager.getResourceColor(R.color.barColorExplore);
        }
        return actionBarColor;
    }

    @Override
    protected int getLayoutForFragment()
    {
        return R.layout.fragment_pick_favorite_channels;
    }

    public static Bundle getLaunchBundle(int actionBarColor)
    {
        Bundle bundle = new Bundle();
        // Key_Action_Bar_Color is the key getActionBarColor reads. The back-stack ID is not read
        // anywhere in this class.
        bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", 31);
        bundle.putInt("Key_Action_Bar_Color", actionBarColor);
        return bundle;
    }

    @Override
    public boolean getPullToRefreshEnabled()
    {
        return true;
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors()
    {
        // No color values are given here; the resource list below supplies the refresh spinner's
        // color.
        return null;
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources()
    {
        return new int[] { R.color.barColorExplore };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        LinearRecyclerView recyclerView = (LinearRecyclerView) view.findViewById(R.id.recycler);
        // Adds 40dp of bottom padding and keeps the other sides as they are.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), (int) ObtaniaViewUtils.convertDpToPx(40));
        // Each new view gets a new empty adapter, which is filled by the refresh in onResume.
        createAdapter();
        recyclerView.setAdapter(adapter);
    }

    protected void createAdapter()
    {
        adapter = new PickFavoriteChannelsAdapter();
    }

    /**
     * The main HomeFragment asks every home page for this; the older one did not, and this screen
     * is no home tab, so nothing is scrolled.
     */
    @Override
    public void scrollToTop()
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshing on every resume reloads the list whenever the screen comes back into view.
        onRefresh();
    }

    @Override
    public void onRefresh()
    {
        NetworkHelper.GetAllChannels(new ChannelListApiCallback(this)
        {
            @Override
            public void fixAndCommitResults(ObtaniaResponse<ArrayList<Channel>> localResult)
            {
                // The base commit runs before the adapter receives localResult.results.
                super.fixAndCommitResults(localResult);
                ((PickFavoriteChannelsAdapter) adapter).setData(localResult.results);
            }
        });
    }

}
