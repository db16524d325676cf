// Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served): the consent setting, which shows no offers.
package com.tapjoy;

public class Tapjoy {
    private static String userConsent;

    public static void setUserConsent(String value) {
        // The value is only stored here, unlike Tapjoy, which applies it.
        userConsent = value;
    }
}
