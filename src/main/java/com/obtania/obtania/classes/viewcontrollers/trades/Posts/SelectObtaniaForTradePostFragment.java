/*
 * Shows a streamed list of quidds so one can be picked for a trade post. onCreate resolves the
 * Channel from the arguments, either directly by channel id or as the channel of the given obtania
 * set. The colour getters all read that channel, so they depend on onCreate having run first.
 * onViewCreated then builds a StreamedCollectionAdapter whose rows are
 * TradePostStreamedObtaniaViewHolder, tints it with those colours, limits it to owned quidds when
 * the trading-away flag is set, and points it at the set or the channel. A normal back press goes
 * to the adapter first; a long press skips it.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Posts;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.OnBindViewHolder;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.StreamedCollectionAdapter;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.OnBackLongPressInterface;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.R;

import io.realm.Realm;

/**
 * Lists quidds from a channel, or from the channel of a obtania set, so one can be picked for a
 * trade post. Colours come from the resolved channel.
 */
public class SelectObtaniaForTradePostFragment extends ObtaniaBaseFragment implements OnBackLongPressInterface
{
    /**
     * Argument keys shared with the hosting activity, which writes the same keys into its intent
     * extras, so both sides read one set of names.
     */
    public static final String KEY_SCREEN_TITLE = "KEY_SCREEN_TITLE";
    public static final String KEY_QUIDDSET_ID = "KEY_QUIDDSET_ID";
    public static final String KEY_CHANNEL_ID = "KEY_CHANNEL_ID";
    public static final String KEY_IS_TRADING_AWAY = "KEY_IS_TRADING_AWAY";

    StreamedCollectionAdapter adapter;
    LinearRecyclerView recyclerView;
    Channel channel;
    /**
     * Read from the arguments in onCreate; when true, the adapter is told to show only owned
     * quidds.
     */
    boolean isTradingAway = false;

    public SelectObtaniaForTradePostFragment()
    {
    }

    public static SelectObtaniaForTradePostFragment newInstance(String screentitle, int id, boolean fromChannel)
    {
        SelectObtaniaForTradePostFragment fragment = new SelectObtaniaForTradePostFragment();

        Bundle args = new Bundle();
        args.putString(KEY_SCREEN_TITLE, screentitle);
        // Only one id key is written, so later reads tell the source apart by which key returns
        // something other than the -1 default.
        args.putInt(fromChannel ? KEY_CHANNEL_ID : KEY_QUIDDSET_ID, id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Realm realm = getRealm();

        Bundle args = getArguments();

        isTradingAway = args.getBoolean(KEY_IS_TRADING_AWAY, false);

        // A channel id is used when present; otherwise the set id is read and the set's channel
        // used. Because -1 is the absent marker, a stored -1 channel id falls through to the set
        // branch.
        int id = args.getInt(KEY_CHANNEL_ID, -1);
        if (id == -1)
        {
            id = args.getInt(KEY_QUIDDSET_ID, -1);

            // Requires a set with this identifier to exist, since get(0) is taken on the query
            // result directly.
            this.channel = realm.where(ObtaniaSet.class)
                    .equalTo("identifier", id)
                    .findAll().get(0).getChannel();
        }
        else
        {
            this.channel = realm.where(Channel.class)
                    .equalTo("identifier", id)
                    .findFirst();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerView);

        adapter = new StreamedCollectionAdapter()
        {
            @Override
            protected OnBindViewHolder<Obtania> CreateObtaniaViewHolder(ViewGroup parent)
            {
                // The adapter's diffUtil is handed to each row, which keeps it weakly and reads
                // the owned-only flag from it when tapped.
                TradePostStreamedObtaniaViewHolder item = new TradePostStreamedObtaniaViewHolder(parent, diffUtil);
                if (setSpecialHandlingForShadowedThumbnails)
                {
                    item.setSpecialHandlingForShadowedThumbnails();
                }
                return item;
            }

        };

        // The result of the builder chain is stored back into adapter; textColor and
        // highlightColor read the channel resolved in onCreate.
        adapter = adapter.setLoadingColors2(textColor(), highlightColor())
                .setSpecialHandlingForShadowedThumbnails()
                .setUserId(AppPrefs.getLocalUserId())
                .showOwnedQuiddsOnly(isTradingAway);

        recyclerView.setAdapter(adapter);

        // Find out if we are browsing a obtaniaSet or a channel
        Bundle args = getArguments();
        // Same rule as onCreate: the channel key wins, else the set key decides what the adapter
        // streams.
        int id = args.getInt(KEY_CHANNEL_ID, -1);
        if (id == -1)
        {
            id = args.getInt(KEY_QUIDDSET_ID, -1);
            adapter.viewObtaniaSet(id);

        }
        else {
            adapter.viewChannel(id);
        }
    }

    @Override
    public int getActionBarColor()
    {
        return ResourceManager.getResourceColor(R.color.obtaniaRed);
    }

    @Override
    protected int getLayoutForFragment()
    {
        return R.layout.fragment_select_obtania_for_trade_post;
    }

    @Override
    protected int backgroundColor()
    {
        // The three colour getters all read channel, which is null until onCreate has resolved it.
        return channel.getBackgroundColor();
    }

    @Override
    public int highlightColor()
    {
        return channel.getHighlightColor();
    }

    @Override
    protected int textColor()
    {
        return channel.getTextColor();
    }

    @Override
    public String getScreenTitle()
    {
        Bundle args = getArguments();
        return args.getString(KEY_SCREEN_TITLE);
    }

    @Override
    public boolean onBackPressed()
    {
        // The adapter gets the first chance to consume back; only when it returns false does the
        // fragment's default handling run.
        return (adapter.onBackPressed() || super.onBackPressed());
    }

    @Override
    public boolean onBackLongPress()
    {
        // A long press bypasses the adapter's back handling and always reports the event as
        // handled.
        super.onBackPressed();
        return true;
    }
}
