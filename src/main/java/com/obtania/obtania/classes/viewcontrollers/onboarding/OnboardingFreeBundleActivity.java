/*
 * Reuses the shop's bundle details screen for the onboarding free-bundle step, swapping in the
 * onboarding fragment and running it fullscreen. Unlike the other onboarding screens, startMe sets
 * no task flags, so this screen is pushed on top of the current task. Back is ignored.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsActivity;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.FullscreenComponent;

public class OnboardingFreeBundleActivity extends BundleDetailsActivity {
    public static void startMe(Context context)
    {
        Intent intent = new Intent(context, OnboardingFreeBundleActivity.class);
        startMe(context, intent);
    }
    
    @Override
    protected Fragment getFragmentForActivity() {
        return OnboardingFreeBundleFragment.newInstance();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        addComponent(AppComponentId.Fullscreen, new FullscreenComponent());
        super.onCreate(savedInstanceState);
    }
    
    /**
     * This empty override replaces the parent's subscribeToTopics, so this screen subscribes to no
     * topics.
     */
    @Override
    protected void subscribeToTopics() {
    
    }
    
    public boolean isObdaDorOn()
    {
        return false;
    }
    
    @Override
    public void onBackPressed()
    {
        // Do nothing.
    }
}
