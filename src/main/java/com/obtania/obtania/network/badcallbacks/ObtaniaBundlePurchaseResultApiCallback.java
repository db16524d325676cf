/*
 * Serves only as a holder for the nested callback interface.
 */
package com.obtania.obtania.network.badcallbacks;

import com.obtania.obtania.models.realm.ObtaniaBundle;

/**
 * Holds the interface through which a bundle purchase result reaches the views showing that bundle
 * (main code names it ObtaniaBundlePurchaseResultApiCallback.UpdateObtaniaBundleInterface).
 */
public final class ObtaniaBundlePurchaseResultApiCallback {

    /**
     * The private constructor keeps the class from being instantiated; callers implement the
     * nested interface and are handed the changed bundle through updateBundle.
     */
    private ObtaniaBundlePurchaseResultApiCallback() {
    }

    /**
     * Told of the bundle as it stands after a purchase, so the view can redraw it.
     */
    public interface UpdateObtaniaBundleInterface {
        void updateBundle(ObtaniaBundle updatedBundle);
    }
}
