package com.obtania.obtania.Classes.ViewControllers.Users.Profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtania.obtania.Classes.ViewControllers.FragmentDrivenActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.NetworkManager.NetworkManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;
import com.obtania.obtania.R;

/**
 * Hosts RemoteUserProfileFragment when a profile is opened from outside HomeActivity.
 */
public class RemoteUserProfileActivity extends FragmentDrivenActivity
{
    public static void StartMe(final Context startingContext, final Bundle bundle)
    {
        // With no network there is nothing to load, so only a toast is shown and no activity
        // starts.
        if(!NetworkManager.Companion.isNetworkOnline())
        {
            ObtaniaToast.show(R.string.error_no_network_connection);
            return;
        }

        Intent intent = new Intent(startingContext, RemoteUserProfileActivity.class);
        intent.putExtras(bundle);
        startMe(startingContext, intent);
    }

    @Override
    protected ObtaniaBaseRefreshFragment getFragmentNewInstance()
    {
        return RemoteUserProfileFragment.newInstance();
    }
}
