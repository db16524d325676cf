// Stand-in for the Fyber SDK (com.fyber:fyber-sdk, not served): the user's GDPR consent.
package com.fyber.user;

import android.content.Context;

public class User {
    private static Boolean gdprConsent;

    public static void setGdprConsent(boolean consent, Context context) {
        gdprConsent = consent;
    }
}
