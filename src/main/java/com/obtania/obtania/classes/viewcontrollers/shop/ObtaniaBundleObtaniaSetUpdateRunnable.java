/*
 * Carries a bundle, a set and a weakly held adapter, to be run later. run first stores the set on
 * the bundle and then, if the adapter has not been collected, asks it to update that bundle's row.
 * Because of the weak reference, a queued runnable does not keep the adapter alive.
 */
package com.obtania.obtania.classes.viewcontrollers.shop;

import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.models.realm.ObtaniaSet;

import java.lang.ref.WeakReference;

/**
 * Sets the ObtaniaSet on a ObtaniaBundle and updates the adapter, if it is still alive.
 */
class ObtaniaBundleObtaniaSetUpdateRunnable implements Runnable {

    private final WeakReference<BundleRowAdapter> bundleRowAdapterWeakReference;
    private final ObtaniaSet obtaniaSet;
    private final ObtaniaBundle obtaniaBundle;

    ObtaniaBundleObtaniaSetUpdateRunnable(BundleRowAdapter bundleRowAdapter, ObtaniaBundle obtaniaBundle, ObtaniaSet obtaniaSet) {
        this.bundleRowAdapterWeakReference = new WeakReference<>(bundleRowAdapter);
        this.obtaniaBundle = obtaniaBundle;
        this.obtaniaSet = obtaniaSet;
    }

    @Override
    public void run() {
        // This assignment comes before the adapter check, so the bundle gets its set even when the
        // adapter is gone.
        obtaniaBundle.obtaniaSet = obtaniaSet;
        BundleRowAdapter bundleRowAdapter = bundleRowAdapterWeakReference.get();
        if (bundleRowAdapter == null) {
            return;
        }
        bundleRowAdapter.updateBundle(obtaniaBundle);
    }
}
