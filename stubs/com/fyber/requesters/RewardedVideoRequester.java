// Stand-in for the Fyber SDK (com.fyber:fyber-sdk, not served): the rewarded video requester.
package com.fyber.requesters;

import com.fyber.ads.AdFormat;

public class RewardedVideoRequester extends Requester {
    private RewardedVideoRequester(RequestCallback callback) {
        super(callback, AdFormat.REWARDED_VIDEO);
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }
}
