// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// filters accelerometer samples.
package com.microblink.hardware.accelerometer;

public interface AccelerationFilter {
    void setTimeConstant(float timeConstant);

    float getX();

    float getY();

    float getZ();

    void addSample(float x, float y, float z);
}
