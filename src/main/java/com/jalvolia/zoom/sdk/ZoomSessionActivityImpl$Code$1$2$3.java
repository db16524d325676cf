/*
 * Once its fragment attaches, removes the results fragment and restores brightness, unless the
 * activity is finishing. ZoomSessionActivityImpl$Code$1$2 schedules it one second later.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;

final class ZoomSessionActivityImpl$Code$1$2$3 extends FragmentRunnable {
    private ZoomSessionActivityImpl$Code$1$2 owner;

    ZoomSessionActivityImpl$Code$1$2$3(ZoomSessionActivityImpl$Code$1$2 outer, final Fragment fragment) {
        super(fragment);
        owner = outer;
    }

    @Override
    final void onFragmentAttached() {
        if (owner.owner.code.activity.isFinishing()) {
            return;
        }
        // commitAllowingStateLoss lets the removal proceed after instance state has been saved.
        owner.owner.code.activity.getFragmentManager().beginTransaction()
                .remove(owner.owner.code.activity.resultsFragment)
                .commitAllowingStateLoss();
        owner.owner.code.activity.restoreBrightness();
    }
}
