// Stand-in for the Fyber SDK (com.fyber:fyber-sdk, not served): the offer wall requester.
package com.fyber.requesters;

import com.fyber.ads.AdFormat;

public class OfferWallRequester extends Requester {
    private boolean closeOnRedirect;

    private OfferWallRequester(RequestCallback callback) {
        super(callback, AdFormat.OFFER_WALL);
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public OfferWallRequester closeOnRedirect(boolean close) {
        // Stored only; Fyber closes the wall on a redirect when set.
        closeOnRedirect = close;
        return this;
    }
}
