/*
 * Shows the username onboarding fragment inside the shared base activity, with a fade when it
 * finishes and startup mode 2. Its onCreate only defers to the base class, and both topic hooks
 * are empty.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;

public class OnboardingUsernameActivity extends ObtaniaBaseActivity
{
    public boolean isObdaDorOn()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected Fragment getFragmentForActivity()
    {
        return OnboardingUsernameFragment.newInstance();
    }

    @Override
    protected void overrideOnFinishAnimations()
    {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Super is never called, so the back press is ignored and the user cannot leave this step that
     * way.
     */
    @Override
    public void onBackPressed()
    {
        //do nothing
    }

    @Override
    protected int getStartupMode()
    {
        return 2;
    }

    @Override
    protected void subscribeToTopics()
    {

    }

    @Override
    protected void unsubscribeFromTopics()
    {

    }
}
