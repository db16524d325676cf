/*
 * Creates frame objects for the two camera paths.
 */
package com.microblink.hardware.camera;

import com.microblink.secured.Camera2FrameBase;
import com.microblink.secured.CameraFrame;
import com.microblink.secured.FrameFactory;
import com.microblink.secured.FrameFormat;
import com.microblink.secured.FrameListener;
import com.microblink.secured.LazyValue;

public final class DefaultFrameFactory implements FrameFactory {

    @Override
    public final CameraFrame createCameraFrame(int width, int height, int rotation, FrameFormat format, FrameListener listener) {
        return new Camera1Frame(width, height, rotation, format, listener);
    }

    @Override
    public final Camera2FrameBase createCamera2Frame(LazyValue lazyYuv) {
        return new Camera2Frame(lazyYuv);
    }
}
