/*
 * Open callback type for bundle reservation results that adds nothing to
 * ObtaniaBundlePurchaseApiCallback.
 */
package com.obtania.obtania.Networking.ApiCallbacks

import com.obtania.obtania.network.badcallbacks.ObtaniaBundlePurchaseApiCallback

open class IapBundleReservationResultApiCallback: ObtaniaBundlePurchaseApiCallback()
