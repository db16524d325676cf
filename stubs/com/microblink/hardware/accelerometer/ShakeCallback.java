// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// told when the device shakes.
package com.microblink.hardware.accelerometer;

public interface ShakeCallback {
    ShakeCallback EMPTY = new ShakeCallback() {
        @Override
        public void onShakingStarted() {
        }

        @Override
        public void onShakingStopped() {
        }
    };

    void onShakingStarted();

    void onShakingStopped();
}
