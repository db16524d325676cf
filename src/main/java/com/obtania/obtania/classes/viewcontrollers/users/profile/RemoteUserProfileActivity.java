/*
 * Hosts a remote user's profile in its own activity after checking that the network is online;
 * with no connection it shows a toast and starts nothing. The caller's bundle is copied into the
 * intent extras, and the hosted fragment comes from getFragmentNewInstance.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.managers.network.NetworkManager;
import com.obtania.obtania.core.ui.ObtaniaToast;

public class RemoteUserProfileActivity extends FragmentDrivenActivity
{
    public static void StartMe(final Context startingContext, final Bundle bundle)
    {
        if(!NetworkManager.Companion.getInstance().isNetworkOnline())
        {
            ObtaniaToast.show(R.string.error_no_network_connection);
            return;
        }

        Intent intent = new Intent(startingContext, RemoteUserProfileActivity.class);
        // The extras carry the caller's bundle, for example the user id key, to the hosted
        // fragment.
        intent.putExtras(bundle);
        startMe(startingContext, intent);
    }

    @Override
    protected ObtaniaBaseFragment getFragmentNewInstance()
    {
        return RemoteUserProfileFragment.Companion.newInstance();
    }
}
