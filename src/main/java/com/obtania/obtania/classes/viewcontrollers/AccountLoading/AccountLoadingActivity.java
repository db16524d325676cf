/*
 * Launch screen for account loading. The static starters build an explicit intent for this
 * activity, optionally carrying a deep-link URI as its data, and hand it to the inherited startMe.
 * getFragmentForActivity copies that URI string into the fragment's arguments under DEEP_LINK_TAG,
 * and the fragment later forwards those arguments when opening Home. The screen uses long fades on
 * entry and standard fades on finish, and it ignores the back button.
 */
package com.obtania.obtania.Classes.ViewControllers.AccountLoading;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.R;

public class AccountLoadingActivity extends ObtaniaBaseActivity
{

    /**
     * A null uri leaves the intent without data, so getFragmentForActivity creates the fragment
     * with no arguments at all.
     */
    public static void startMe(@NonNull final Context context, @Nullable final Uri uri)
    {
        final Intent intent = getIntent(context);
        if (uri != null)
        {
            intent.setData(uri);
        }
        startMe(context, intent);
    }

    public static void StartMe(@NonNull final Context ctx)
    {
        startMe(ctx, getIntent(ctx));
    }

    @NonNull
    private static Intent getIntent(@NonNull final Context ctx)
    {
        return new Intent(ctx, AccountLoadingActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // Applies the long fade pair to the transition into this screen.
        AccountLoadingActivity.this.overridePendingTransition(R.anim.fade_in_long, R.anim.fade_out_long);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected Fragment getFragmentForActivity()
    {
        final Bundle bundle = new Bundle();

        //If the activity was launched via Deep Link. Pass along Deeplink string to Fragment
        if (getIntent().getData() != null)
        {
            bundle.putString("DEEP_LINK_TAG", getIntent().getDataString());
            return AccountLoadingFragment.newInstance(bundle);
        }
        else
        {
            return AccountLoadingFragment.newInstance(null);
        }
    }

    /**
     * Left empty without calling super, so Back does nothing while the account is loading.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    protected void subscribeToTopics()
    {

    }

    @Override
    protected void unsubscribeFromTopics()
    {

    }

    @Override
    protected void overrideOnFinishAnimations()
    {
        AccountLoadingActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected int getStartupMode()
    {
        return 3;
    }

    public boolean isObdaDorOn()
    {
        return false;
    }
}
