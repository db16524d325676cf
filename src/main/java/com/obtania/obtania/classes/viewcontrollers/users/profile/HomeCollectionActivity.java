package com.obtania.obtania.Classes.ViewControllers.Users.Profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtania.obtania.Classes.ViewControllers.Collection.HomeCollection.HomeCollectionFragment;
import com.obtania.obtania.Classes.ViewControllers.FragmentDrivenActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshFragment;

public class HomeCollectionActivity extends FragmentDrivenActivity
{
    public static void StartMe(Context context, Bundle inputBundle)
    {
        Intent intent = new Intent(context, HomeCollectionActivity.class);
        // Copies every extra from the caller's bundle so the hosted fragment can read them.
        intent.putExtras(inputBundle);
        startMe(context, intent);
    }

    @Override
    protected ObtaniaBaseRefreshFragment getFragmentNewInstance()
    {
        return HomeCollectionFragment.newInstance();
    }
}
