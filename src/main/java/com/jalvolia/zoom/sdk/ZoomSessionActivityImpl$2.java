/*
 * After the wrapped fragment attaches, puts the results fragment into the signup container under
 * the tag "Results" and pushes the change onto the "zoom" back stack.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;

final class ZoomSessionActivityImpl$2 extends FragmentRunnable {
    private ZoomSessionActivityImpl impl;

    ZoomSessionActivityImpl$2(ZoomSessionActivityImpl impl, final Fragment fragment) {
        super(fragment);
        this.impl = impl;
    }

    @Override
    public final void onFragmentAttached() {
        // A plain commit throws if the activity state is already saved.
        impl.getFragmentManager().beginTransaction()
                .replace(impl.signupContainerId, impl.resultsFragment, "Results")
                .addToBackStack("zoom")
                .commit();
    }
}
