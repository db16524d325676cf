/*
 * Pushes capture and encrypted settings into SessionInfo through its short-named setters when run,
 * and keeps no state of its own.
 */
package com.jalvolia.zoom.sdk;

final class ZoomSessionActivityImpl$32 implements Runnable {
    ZoomSessionActivityImpl$32() {
    }

    @Override
    public final void run() {
        SessionInfo.m(true);
        // DISABLED and HEIGHT_640 both pass 640 while FULL_RESOLUTION passes -1, a value matching
        // no case skips the call, and a null imageResolution throws NullPointerException.
        switch (CaptureSettings.imageResolution) {
            case DISABLED: {
                SessionInfo.l(640);
                break;
            }
            case HEIGHT_640: {
                SessionInfo.l(640);
                break;
            }
            case FULL_RESOLUTION: {
                SessionInfo.l(-1);
                break;
            }
        }
        SessionInfo.n(EncryptedSettings.isConfirmed());
        SessionInfo.o(CaptureSettings.sessionOption);
        SessionInfo.B(EncryptedSettings.isDisabled());
        SessionInfo.z(EncryptedSettings.getThreshold());
        SessionInfo.p("fnkey_ZOOMSDK_LIGHTINGMODE", 1);
        SessionInfo.D(CaptureSettings.sessionMode);
    }
}
