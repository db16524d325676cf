// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the SDK's licence entry point. The licence check stays in force and this stand-in of its licence server refuses
// every key, as an unlicensed key is refused: no scan can start.
package com.microblink;

import android.content.Context;

import com.microblink.licence.exception.InvalidLicenceKeyException;

public final class MicroblinkSDK {
    private static boolean showTimeLimitedLicenseWarning = true;

    private MicroblinkSDK() {
    }

    public static void setShowTimeLimitedLicenseWarning(boolean show) {
        showTimeLimitedLicenseWarning = show;
    }

    public static void setLicenseKey(String licenseKey, String licensee, Context context) throws InvalidLicenceKeyException {
        throw new InvalidLicenceKeyException("The licence key was refused");
    }
}
