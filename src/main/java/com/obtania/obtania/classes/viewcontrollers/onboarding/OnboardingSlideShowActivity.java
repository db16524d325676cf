/*
 * Shows the onboarding slide show inside the shared base activity, with a fade when it finishes
 * and a back button that does nothing. Before the base onCreate runs, it calls the birthday picker
 * when the stored preferences say a birthday is still needed. This activity still goes on to build
 * its own screen either way, and its topic hooks are empty.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.coppa.CoppaBirthdayPickerActivity;
import com.obtania.obtania.core.prefs.AppPrefs;

public class OnboardingSlideShowActivity extends ObtaniaBaseActivity
{
    public boolean isObdaDorOn()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The check comes before super.onCreate, so the picker is requested before the base class
        // sets up this screen.
        if(AppPrefs.getInstance().isBirthdayNeeded())
        {
            CoppaBirthdayPickerActivity.StartMe(this);
        }

        super.onCreate(savedInstanceState);
    }


    @Override
    protected Fragment getFragmentForActivity()
    {
        return OnboardingSlideShowFragment.newInstance();
    }

    @Override
    protected void overrideOnFinishAnimations()
    {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Super is never called, so the system back press has no effect on this screen.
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
