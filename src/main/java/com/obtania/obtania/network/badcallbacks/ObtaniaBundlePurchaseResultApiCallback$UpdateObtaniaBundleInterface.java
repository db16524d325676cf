package com.obtania.obtania.network.badcallbacks;

/**
 * Declares no methods.
 */
public interface ObtaniaBundlePurchaseResultApiCallback$UpdateObtaniaBundleInterface {
    }
