package com.obtania.obtania.Classes.ViewControllers.Trades.Posts;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.R;

public class SelectObtaniaForTradePostActivity extends ObtaniaBaseActivity
{
    public static void StartMe(Context context, int id, boolean fromChannel)
    {
        StartMe(context, id, fromChannel, false);
    }

    public static void StartMe(Context context, int id, boolean fromChannel, boolean filterMine)
    {
        Intent intent = new Intent(context, SelectObtaniaForTradePostActivity.class);
        // Only one of the two id keys is written, so the receiving side can tell a channel id from
        // a obtania set id by which key is present.
        intent.putExtra(fromChannel ? SelectObtaniaForTradePostFragment.KEY_CHANNEL_ID : SelectObtaniaForTradePostFragment.KEY_QUIDDSET_ID, id);
        intent.putExtra(SelectObtaniaForTradePostFragment.KEY_IS_TRADING_AWAY, filterMine);
        startMe(context, intent);
    }

    @Override
    protected int getLayoutForActivity()
    {
        return R.layout.activity_select_obtania_for_trade_post;
    }

    @Override
    protected int getStartupMode()
    {
        return 4;
    }

    @Override
    protected Fragment getFragmentForActivity()
    {
        Bundle extras = getIntent().getExtras();
        // A channel id of -1 reads as "not from a channel", so a real channel can never use -1 as
        // its id.
        int id = extras.getInt(SelectObtaniaForTradePostFragment.KEY_CHANNEL_ID, -1);
        boolean fromChannel = true;
        if (id == -1)
        {
            fromChannel = false;
            id = extras.getInt(SelectObtaniaForTradePostFragment.KEY_QUIDDSET_ID, -1);
        }

        // filterMine is passed on to the fragment as its trading-away flag.
        Fragment fragment = SelectObtaniaForTradePostFragment.newInstance(ResourceManager.getResourceString(R.string.selectObtaniaTitle), id, fromChannel);
        Bundle args = fragment.getArguments();
        if (args == null)
        {
            args = new Bundle();
        }
        args.putBoolean(SelectObtaniaForTradePostFragment.KEY_IS_TRADING_AWAY, extras.getBoolean(SelectObtaniaForTradePostFragment.KEY_IS_TRADING_AWAY, false));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Setup the toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarComponent toolbarComponent = new ToolbarComponent(this, getResources().getColor(R.color.obtaniaRed));
        // The Toolbar key must match the lookup in onAttachFragment, or the title is never set.
        components.put(AppComponentId.Toolbar, toolbarComponent);
        // The component has to be registered before startupSetup, because the fragment may attach
        // during that call.
        toolbarComponent.setToolbar(toolbar);

        startupSetup();
    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
        // Only ObtaniaBaseFragment supplies a screen title, and if the toolbar component is not
        // registered yet the title is skipped.
        if (fragment instanceof ObtaniaBaseFragment)
        {
            ToolbarComponent tbComponent = (ToolbarComponent)(components.get(AppComponentId.Toolbar));
            if (tbComponent != null)
            {
                tbComponent.setTitle(((ObtaniaBaseFragment)fragment).getScreenTitle());
            }
        }
    }
}
