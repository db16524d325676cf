/*
 * Hosts ObtaniaSetTradePostListFragment for one obtania set and paints the root layout with that
 * set's background colour. The set and obtania ids are read from the intent extras.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Posts;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.utils.RealmUtils;
import com.obtania.obtania.R;

import io.realm.Realm;

public class ViewObtaniaSetTradePostListActivity extends ObtaniaBaseActivity
{
    ObtaniaSet obtaniaSet;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        int obtaniaSetId = getIntent().getIntExtra("KEY_OBTANIA_SET_ID", -1);
        // Expects KEY_OBTANIA_SET_ID to name a stored set, because its background colour is read
        // on the next lines.
        this.obtaniaSet = RealmUtils.findObtaniaSet(Realm.getDefaultInstance(), obtaniaSetId);

        View rootView = findViewById(R.id.rootLayout);
        rootView.setBackgroundColor(obtaniaSet.getBackgroundColor());
    }

    @Override
    protected Fragment getFragmentForActivity()
    {
        // The extras are read again here; a missing id reaches the fragment as -1.
        int obtaniaSetId = getIntent().getIntExtra("KEY_OBTANIA_SET_ID", -1);
        int obtaniaId = getIntent().getIntExtra("KEY_OBTANIA_ID", -1);

        return ObtaniaSetTradePostListFragment.newInstance(obtaniaSetId, obtaniaId);
    }

    @Override
    protected int getLayoutForActivity()
    {
        return R.layout.activity_view_quiddset_trade_post_list;
    }

    @Override
    protected int getStartupMode()
    {
        return 1;
    }
}
