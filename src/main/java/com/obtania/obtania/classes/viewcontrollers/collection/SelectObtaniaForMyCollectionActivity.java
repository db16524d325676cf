package com.obtania.obtania.Classes.ViewControllers.Collection;



import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;

import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.R;

/**
 * Screen that lets the user pick one obtania from their own collection and hands its id back to the
 * caller through the activity result.
 */
public class SelectObtaniaForMyCollectionActivity extends ObtaniaBaseActivity
{
    public static void StartMe(ObtaniaBaseFragment fragmentStarting)
    {
        StartMe(fragmentStarting, -1);
    }

    public static void StartMe(ObtaniaBaseFragment fragmentStarting, int startingChannelId)
    {
        // Request code 1000 must match the check in handleActivityResult, or the pick is never
        // read back.
        fragmentStarting.startActivityForResult(CreateBundle(fragmentStarting.getContext(), startingChannelId), 1000);
    }

    public static Intent CreateBundle(Context context, int startingChannelId)
    {
        Intent intent = new Intent(context, SelectObtaniaForMyCollectionActivity.class);
        intent.putExtra("KEY_CHANNEL_ID", startingChannelId);
        return intent;
    }

    @Nullable
    @Override
    protected Fragment getFragmentForActivity()
    {
        // The fragment treats -1 as "no channel" and shows the whole collection.
        int channelId = getIntent().getExtras().getInt("KEY_CHANNEL_ID", -1);
        return SelectObtaniaForMyCollectionFragment.newInstance(ResourceManager.getResourceString(R.string.selectObtaniaTitle), channelId);
    }

    @Override
    protected int getLayoutForActivity()
    {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);

        ToolbarComponent toolbarComponent = new ToolbarComponent(this, getResources().getColor(R.color.obtaniaRed));

        // Stored under the Toolbar key so onAttachFragment can look the toolbar up again later.
        components.put(AppComponentId.Toolbar, toolbarComponent);

        toolbarComponent.setToolbar(toolbar);

        startupSetup();
    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);

        // The fragment may attach before onCreate registers the toolbar, so a missing component is
        // skipped and no title is set.
        if (fragment instanceof ObtaniaBaseFragment)
        {
            ToolbarComponent component = (ToolbarComponent) components.get(AppComponentId.Toolbar);
            if (component != null)
            {
                component.setTitle(((ObtaniaBaseFragment) fragment).getScreenTitle());
            }
        }
    }

    /**
     * Returns the picked id under KEY_OBTANIA_PICK_ID and closes the screen; the caller reads it in
     * handleActivityResult.
     */
    public void sendResult(int obtaniaId)
    {
        Intent intent = new Intent();
        intent.putExtra("KEY_OBTANIA_PICK_ID", obtaniaId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns null for other request codes, for a cancel, for missing data, or for a negative id;
     * otherwise it returns the first local obtania whose identifier matches, which may also be null.
     */
    public static Obtania handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null)
        {
            int obtaniaId = data.getIntExtra("KEY_OBTANIA_PICK_ID", -1);
            if (obtaniaId >= 0)
            {
                return RealmManager.getDefaultRealm().where(Obtania.class)
                        .equalTo("identifier", Integer.valueOf(obtaniaId))
                        .findFirst();
            }
        }

        return null;
    }

    @Override
    protected int getStartupMode()
    {
        return 4;
    }
}
