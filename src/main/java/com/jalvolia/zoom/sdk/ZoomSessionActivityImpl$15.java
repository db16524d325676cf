/*
 * After the wrapped fragment attaches, removes the activity's results fragment and restores screen
 * brightness, unless the activity is already finishing.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.app.FragmentTransaction;

final class ZoomSessionActivityImpl$15 extends FragmentRunnable {
    private ZoomSessionActivityImpl impl;

    ZoomSessionActivityImpl$15(ZoomSessionActivityImpl impl, final Fragment fragment) {
        super(fragment);
        this.impl = impl;
    }

    @Override
    public final void onFragmentAttached() {
        if (impl.isFinishing()) {
            return;
        }
        final FragmentTransaction fragmentTransaction = impl.getFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the removal go ahead even after instance state has been
        // saved.
        if ((impl.resultsFragment != null) && !impl.isFinishing()) {
            fragmentTransaction.remove(impl.resultsFragment).commitAllowingStateLoss();
        }
        // Brightness is restored even when there was no results fragment to remove.
        impl.restoreBrightness();
    }
}
