/*
 * Hosts a home collection screen in its own activity. StartMe copies the caller's bundle into the
 * launch intent, and getFragmentNewInstance supplies the HomeCollectionFragment that
 * FragmentDrivenActivity displays.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal.HomeCollectionFragment;
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;

public class HomeCollectionActivity extends FragmentDrivenActivity
{
    public static void StartMe(Context context, Bundle inputBundle)
    {
        Intent intent = new Intent(context, HomeCollectionActivity.class);
        // Every caller extra is forwarded, so the hosted fragment can read the same keys the
        // caller put in the bundle.
        intent.putExtras(inputBundle);
        startMe(context, intent);
    }

    @Override
    protected ObtaniaBaseRefreshFragment getFragmentNewInstance()
    {
        // Obtained through the Kotlin companion object's factory method.
        return HomeCollectionFragment.Companion.newInstance();
    }
}
