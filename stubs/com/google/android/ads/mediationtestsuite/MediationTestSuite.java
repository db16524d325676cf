// Stand-in for the Google Mobile Ads mediation test suite (com.google.android.ads:mediation-test-suite, not served):
// a debug screen that has nothing to test here, so launching it does nothing.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;

public class MediationTestSuite {
    public static void launch(Context context) {
    }
}
