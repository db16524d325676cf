// Stand-in for the Fyber SDK (com.fyber:fyber-sdk, not served): the ad formats.
package com.fyber.ads;

public enum AdFormat {
    OFFER_WALL, REWARDED_VIDEO, INTERSTITIAL, BANNER
}
